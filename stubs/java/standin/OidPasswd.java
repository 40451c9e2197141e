// Stand-in for oidpasswd: changes the password of the database user ODS of ORACLE_SID. Reads
// from standard input the current password, the new one and the new one again.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class OidPasswd
{
    public static void main(String[] args) throws Exception
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String old = in.readLine(), pwd = in.readLine(), again = in.readLine();
        if (pwd == null || !pwd.equals(again)) {
            System.err.println("oidpasswd: the new passwords do not match");
            System.exit(1);
        }
        Connection c = DbServer.connect("ods", old);
        PreparedStatement ps = c.prepareStatement("ALTER USER ODS SET PASSWORD ?");
        ps.setString(1, pwd);
        ps.execute();
        c.close();
        System.out.println("The password of ODS is changed.");
    }
}
