/*
 * Exercises the database side of the assistant through the built jar. Each test lays out a fresh
 * home whose database template names a free port and creates the database with the home's own
 * launch.exe. It then drives the command line or the wizard and checks the results with JDBC
 * queries and directory binds. The wizard runs in a child JVM under GuiDriver, which receives the
 * assistant's options, then "--", then a script of window titles, field entries and button
 * presses. Every test stops the database and the directory in a finally block.
 */
package oracle.ldap.oidinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import org.junit.Test;

/** The database side, through the built jar as a user starts it. */
public class DatabaseIT
{
    /**
     * Message bundle read by key, so the expected window titles and alert texts come from the
     * bundle instead of being written out here.
     */
    private static final ResourceBundle S = ResourceBundle.getBundle("oracle.ldap.oidinstall.mesg.OIDStr");

    /** A home whose database template has a free port and ODS password odsPwd. */
    static Home home(int port, String odsPwd) throws Exception
    {
        Home h = new Home();
        // FileWriter without append replaces whatever make-home put in the template. Its db_name
        // must agree with ORACLE_SID=orcl in sh and with the orcl SID in the JDBC URL.
        FileWriter w = new FileWriter(h.path + "/ldap/postcfg/OiDdbassist.cl");
        w.write("port=" + port + "\ndb_name=orcl\ndb_domain=example.com\nsystem_password=manager\n"
            + "ods_password=" + odsPwd + "\n");
        w.close();
        return h;
    }

    /** Runs a shell script in the home with ORACLE_SID=orcl. */
    static void sh(Home h, String script) throws Exception
    {
        // Kills the script after 120 seconds. Nothing is returned, so a failed script shows only
        // through later assertions.
        h.exec(new String[] {"sh", "-c", "cd " + h.path + " && export ORACLE_SID=orcl && " + script}, 120);
    }

    static void stop(Home h) throws Exception
    {
        // Shuts the database down through sqlplus before stopping the directory.
        sh(h, "echo shutdown | bin/sqlplus /nolog");
        h.stopDirectory();
    }

    static Connection connect(int port, String user, String pwd) throws Exception
    {
        Class.forName("oracle.jdbc.OracleDriver");
        // Thin-driver URL of host, port and SID, so the port given to home and the SID orcl must
        // match the database that was created.
        return DriverManager.getConnection("jdbc:oracle:thin:@localhost:" + port + ":orcl", user, pwd);
    }

    static String query(int port, String user, String pwd, String sql) throws Exception
    {
        Connection c = connect(port, user, pwd);
        ResultSet rs = c.createStatement().executeQuery(sql);
        // Reads only the first column of the first row; each query used here returns a single
        // value.
        rs.next();
        String value = rs.getString(1);
        c.close();
        return value;
    }

    static String title(String key)
    {
        // GuiDriver splits this step at its first colon and checks that a window title ends with
        // the rest. For key dbDesc, a title must end with "OID Configuration Assistant:" followed
        // by the bundle text.
        return "title:OID Configuration Assistant:" + S.getString(key);
    }

    static int wizard(Home h, String... args) throws Exception
    {
        // Puts the driver class first, so java runs GuiDriver with the assistant's options, "--"
        // and the steps.
        String[] a = new String[args.length + 1];
        a[0] = "oracle.ldap.oidinstall.GuiDriver";
        System.arraycopy(args, 0, a, 1, args.length);
        // The classpath is relative, so the test must run from the directory where target holds
        // the jar and the test classes.
        return h.java("-cp", "target/oidca.jar:target/test-classes", a);
    }

    /** /dbca creates and starts the database, then the mode runs; without launch.exe too. */
    @Test
    public void dbcaCreatesTheDatabaseFirst() throws Exception
    {
        int port = Home.freePort();
        Home h = home(port, "ods");
        try {
            // The database gets created, yet the run still ends with status 1 and the usage text,
            // since /createDefaultSubscriber is given without /userPwd.
            assertEquals(1, h.oidca("/dbca", "/orasid", "orcl", "/orahome", h.path, "/createDefaultSubscriber"));
            assertTrue(h.output, h.output.contains("Usage:"));
            // The db_name parameter shows that the database was created from the template.
            assertEquals("orcl", query(port, "system", "manager", "select value from v$parameter where name = 'db_name'"));

            // Without launch.exe, the database step reports DBCA Failed, and the run still ends
            // with the usage text and status 1.
            h.exec(new String[] {"rm", h.path + "/bin/launch.exe"}, 10);
            assertEquals(1, h.oidca("/dbca", "/orasid", "orcl", "/orahome", h.path, "/createDefaultSubscriber"));
            assertTrue(h.output, h.output.contains("DBCA Failed") && h.output.contains("Usage:"));
        } finally {
            stop(h);
        }
    }

    /** Configuring: the database page (unknown SID refused), then the credentials page configures. */
    @Test
    public void configurationPath() throws Exception
    {
        int db = Home.freePort(), port = Home.freePort(), ssl = Home.freePort();
        Home h = home(db, "ods");
        try {
            // Creates the database from the template before the wizard starts.
            sh(h, "bin/launch.exe ldap/postcfg OiDdbassist.cl");
            // The SID nosuch must raise an alert; the SID is then corrected on the same page and
            // next is pressed again. Field numbers count the showing, enabled text fields of the
            // page in component order.
            assertEquals(h.output, 0, wizard(h, "/orahome", h.path, "/config", "--",
                title("dbDesc"), "field:0=nosuch", "field:2=" + db, "next", "alert",
                "field:0=orcl", "next", title("Credentials"), "field:0=" + port, "field:1=" + ssl,
                "field:2=cn=orcladmin", "field:3=secret", "next", title("endConf"), "finish"));
            // GuiDriver prints each alert label after "alert: ", so this proves the unknown SID
            // was refused with the dbErr message.
            assertTrue(h.output, h.output.contains("alert: " + S.getString("dbErr")));
            // An empty DS_ENTRY table, read as ods with the template's password, shows the ODS
            // schema exists.
            assertEquals("0", query(db, "ods", "ods", "select count(*) from ODS.DS_ENTRY"));
            assertEquals("1", query(db, "system", "manager",
                "select count(*) from information_schema.schemata where schema_name = 'DBMS_LDAP'"));
            DirContext ctx = Home.bind(port, "cn=orcladmin", "secret");
            // Throws NamingException if the Oracle context was not created.
            ctx.getAttributes("cn=OracleContext,dc=example,dc=com");
            ctx.close();
        } finally {
            stop(h);
        }
    }

    /** The upgrade's check of its log: a code that starts inside a partial match is found. */
    @Test
    public void upgradeLogErrorsAreFound() throws Exception
    {
        File log = File.createTempFile("ldapupgrade", ".log");
        FileWriter w = new FileWriter(log);
        w.write("ORA-19519510\n");
        w.close();
        // In "19519510", the text "1951" at the start matches part of "19510" and then fails; the
        // real match begins at the fourth digit. A search that resumed after the failed partial
        // match would miss it, so grep must return true here.
        assertTrue(new Grepper().grep(new String[] {"01552", "19510"}, log.getPath(), false));
        log.delete();
    }

    /** Upgrading: SQL upgrade, LDIF upgrade, subscriber upgrade (missing DN refused), user passwords. */
    @Test
    public void upgradePath() throws Exception
    {
        int db = Home.freePort(), port = Home.freePort(), ssl = Home.freePort();
        Home h = home(db, "odspw");
        try {
            // Creates the database, copies its init file to old/dbs, and runs newldap.sql with the
            // manager password. The old directory is then entered in field 3 as the earlier home.
            sh(h, "bin/launch.exe ldap/postcfg OiDdbassist.cl && mkdir -p old/dbs && cp dbs/initorcl.ora old/dbs"
                + " && printf '@?/ldap/admin/newldap.sql manager\\n' | bin/sqlplus /nolog");
            // the user of the earlier release in its store, password "jdoe1" in hex
            Connection c = connect(db, "system", "manager");
            // Stores the user's password as hex text in the old table; the last check reads it
            // back from the directory as bytes.
            PreparedStatement ps = c.prepareStatement("INSERT INTO ODS.DS_ENTRY VALUES (?, ?)");
            ps.setString(1, "cn=jdoe,dc=example,dc=com");
            ps.setString(2, "6a646f6531");
            ps.executeUpdate();
            c.close();
            // the directory of the earlier release
            h.startDirectory(port);
            DirContext ctx = Home.bind(port, "cn=orcladmin", "welcome");
            String[] dns = {"dc=com", "dc=example,dc=com", "cn=jdoe,dc=example,dc=com",
                "cn=oracle internet directory"};
            for (int i = 0; i < dns.length; i++)
                ctx.createSubcontext(dns[i], new BasicAttributes("objectclass", "top"));
            BasicAttributes policy = new BasicAttributes("objectclass", "pwdpolicy");
            policy.put("pwdmaxage", "100");
            ctx.createSubcontext("cn=pwdpolicyentry,cn=oracle internet directory", policy);
            ctx.close();
            // Stopped again once the seed entries are in place, before the wizard runs.
            h.stopDirectory();

            // Pages in order: database migration, upgrade, credentials, subscriber upgrade and
            // user migration. On the subscriber upgrade page, the unknown DN must raise an alert
            // before the real one is entered.
            assertEquals(h.output, 0, wizard(h, "/orahome", h.path, "/upgrade", "/debug", "--",
                title("dbMig"), "field:0=orcl", "field:2=odspw", "field:3=" + h.path + "/old",
                "field:4=" + db, "field:5=localhost:" + db + ":orcl", "next",
                title("upgrade"), "next", title("Credentials"), "field:0=" + port, "field:1=" + ssl,
                "field:2=cn=orcladmin", "field:3=welcome", "next",
                title("upSubscriber"), "field:0=dc=nosuch,dc=com", "next", "alert",
                "field:0=dc=example,dc=com", "next", title("usermig"), "next", title("endConf"), "finish"));
            // The generated SQL must name data files under the home's oradata/orcl directory.
            assertTrue(h.read("ldap/admin/oiducret.sql").contains(h.path + "/oradata/orcl/"));
            String log = h.read("ldap/install/oidca.log");
            // The log must record the GDB name built for orcl and a node status of 0.
            assertTrue(log, log.contains("GDB Name orcl.example.com") && log.contains("Node status=0"));
            // oidpasswd gave ODS back the password entered after the upgrade reset it
            assertEquals("1", query(db, "ods", "odspw", "select count(*) from ODS.DS_STORAGE"));
            // Bound with the password given on the credentials page.
            ctx = Home.bind(port, "cn=orcladmin", "welcome");
            // the password policy moved under the root context, then to the subscriber's
            String entry = "cn=pwdpolicyentry,cn=Common,cn=Products,cn=OracleContext";
            // The copy under the root context keeps the pwdmaxage value 100 from the seeded
            // policy.
            assertEquals("100", ctx.getAttributes(entry).get("pwdmaxage").get());
            assertEquals("100", ctx.getAttributes(entry + ",dc=example,dc=com").get("pwdmaxage").get());
            // The value inserted into the old table comes back as the userpassword bytes of the
            // same DN.
            assertEquals("jdoe1", new String((byte[])ctx.getAttributes("cn=jdoe,dc=example,dc=com")
                .get("userpassword").get()));
            ctx.close();
        } finally {
            stop(h);
        }
    }
}
