// Stand-in for the database creation assistant (launch.exe DIR TEMPLATE): creates the database
// ORACLE_SID from the key=value template DIR/TEMPLATE (port, db_name, db_domain,
// system_password, ods_password): its H2 file in oradata/, the users SYSTEM (admin) and ODS,
// the table v$parameter, dbs/init<SID>.ora with the port and the password file dbs/orapw<SID>;
// then starts its server. Exit status 1 when it fails.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

public class Launch
{
    public static void main(String[] args) throws Exception
    {
        String home = DbServer.home, sid = DbServer.sid;
        Properties t = new Properties();
        FileInputStream in = new FileInputStream(new File(args[0], args[1]));
        t.load(in);
        in.close();
        if (sid == null || new File(home, "oradata/" + sid + ".mv.db").exists()) {
            System.err.println("launch.exe: no ORACLE_SID, or the database " + sid + " exists");
            System.exit(1);
        }
        Connection c = DriverManager.getConnection("jdbc:h2:" + home + "/oradata/" + sid
            + ";NON_KEYWORDS=VALUE", "SYSTEM", t.getProperty("system_password"));
        PreparedStatement ps = c.prepareStatement("CREATE USER ODS PASSWORD ?");
        ps.setString(1, t.getProperty("ods_password"));
        ps.execute();
        c.createStatement().execute("CREATE TABLE v$parameter(name VARCHAR, value VARCHAR)");
        ps = c.prepareStatement("INSERT INTO v$parameter VALUES (?, ?)");
        String[] names = {"db_name", "db_domain"};
        for (int i = 0; i < names.length; i++) {
            ps.setString(1, names[i]);
            ps.setString(2, t.getProperty(names[i], ""));
            ps.execute();
        }
        c.close();

        new File(home, "dbs").mkdirs();
        Properties p = new Properties();
        p.setProperty("port", t.getProperty("port"));
        p.setProperty("db_name", t.getProperty("db_name", sid));
        FileOutputStream out = new FileOutputStream(new File(home, "dbs/init" + sid + ".ora"));
        p.store(out, "instance " + sid);
        out.close();
        p = new Properties();
        p.setProperty("system", t.getProperty("system_password"));
        out = new FileOutputStream(new File(home, "dbs/orapw" + sid));
        p.store(out, "password file of " + sid);
        out.close();
        DbServer.startup();
        System.out.println("Database " + sid + " created and started on port " + t.getProperty("port"));
    }
}
