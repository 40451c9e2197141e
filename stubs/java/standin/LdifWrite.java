// Stand-in for ldifwrite: writes as LDIF the entries of the old directory store that the
// database's ODS schema holds (ODS.DS_ENTRY: dn and userpassword as hex) under BASE (all when it
// is blank). The ODS password comes from standard input.
// Usage: ldifwrite -c HOST:PORT:SID -b BASE -f OUT [-n N]
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;

public class LdifWrite
{
    public static void main(String[] args) throws Exception
    {
        Hashtable opt = new Hashtable();
        for (int i = 0; i + 1 < args.length; i += 2)
            opt.put(args[i], args[i + 1]);
        String pwd = new BufferedReader(new InputStreamReader(System.in)).readLine();
        String base = ((String)opt.get("-b")).trim().toLowerCase();
        Class.forName("oracle.jdbc.OracleDriver");
        Connection c = DriverManager.getConnection("jdbc:oracle:thin:@" + opt.get("-c"), "ods", pwd);
        ResultSet rs = c.createStatement().executeQuery(
            "SELECT DN, USERPASSWORD FROM ODS.DS_ENTRY ORDER BY DN");
        PrintStream out = new PrintStream((String)opt.get("-f"));
        while (rs.next())
            if (rs.getString(1).toLowerCase().endsWith(base)) {
                out.println("dn: " + rs.getString(1));
                out.println("userpassword: " + rs.getString(2));
                out.println();
            }
        out.close();
        c.close();
    }
}
