// Stand-in for the database server: an H2 TCP server on 127.0.0.1 that serves the databases
// already in oradata/ of the home (no others). Also what the home's database tools share: the
// instance files in dbs/ (init<SID>.ora with the port, the password file orapw<SID>), the
// connection to ORACLE_SID, startup and shutdown, and LDAPUpgUtls.checkOidNode.
// Usage: DbServer HOME PORT
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.h2.tools.Server;

public class DbServer
{
    static String home = System.getenv("ORACLE_HOME");
    static String sid = System.getenv("ORACLE_SID");

    public static void main(String[] args) throws Exception
    {
        System.setProperty("h2.bindAddress", "127.0.0.1");
        Server.createTcpServer(new String[] {"-tcpPort", args[1],
            "-baseDir", args[0] + "/oradata", "-ifExists"}).start();
        System.out.println("database server listening on 127.0.0.1:" + args[1]);
    }

    /** The value of key in the file dbs/NAME<SID> of the home. */
    static String param(String name, String key) throws IOException
    {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(new File(home, "dbs/" + name));
        p.load(in);
        in.close();
        return p.getProperty(key);
    }

    static int port() throws IOException
    {
        return Integer.parseInt(param("init" + sid + ".ora", "port"));
    }

    static Connection connect(String user, String pwd) throws Exception
    {
        Class.forName("oracle.jdbc.OracleDriver");
        return DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:" + port() + ":" + sid,
            user, pwd);
    }

    /** Connects as SYSTEM with the password file of the instance ("/as sysdba"). */
    static Connection sysdba() throws Exception
    {
        // A real "/ as sysdba" login authenticates through the operating system and connects as
        // SYS without a password. This stub instead logs in as SYSTEM, using the password it reads
        // from the key system in dbs/orapw<SID>, so it fails when that file is missing.
        return connect("system", param("orapw" + sid, "system"));
    }

    static boolean isUp(int port)
    {
        try {
            new Socket("127.0.0.1", port).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts the server of ORACLE_SID in the background when it is down, and waits for it. */
    static void startup() throws Exception
    {
        int port = port();
        if (isUp(port))
            return;
        ProcessBuilder pb = new ProcessBuilder(new String[] {
            System.getProperty("java.home") + "/bin/java", "-cp", home + "/lib/oidca.jar",
            "standin.DbServer", home, String.valueOf(port)});
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(home, "oradata/" + sid + ".log")));
        pb.redirectInput(new File("/dev/null"));
        FileWriter pid = new FileWriter(new File(home, "dbs/" + sid + ".pid"));
        pid.write(String.valueOf(pb.start().pid()));
        pid.close();
        for (int i = 0; i < 150 && !isUp(port); i++)
            Thread.sleep(200);
        if (!isUp(port))
            throw new IOException("The database server did not start, see oradata/" + sid + ".log");
    }

    /** Stops the server that startup started and waits until it is gone. */
    static void shutdown() throws Exception
    {
        File f = new File(home, "dbs/" + sid + ".pid");
        if (!f.exists())
            return;
        FileInputStream in = new FileInputStream(f);
        long pid = Long.parseLong(new String(in.readAllBytes()).trim());
        in.close();
        f.delete();
        ProcessHandle p = ProcessHandle.of(pid).orElse(null);
        if (p != null) {
            p.destroy();
            p.onExit().get();
        }
    }

    /** LDAPUpgUtls.checkOidNode: the state of this directory node that ODS.DS_NODE holds. */
    public static int checkOidNode(Connection c) throws SQLException
    {
        ResultSet rs = c.createStatement().executeQuery("SELECT STATE FROM ODS.DS_NODE");
        return rs.next() ? rs.getInt(1) : 0;
    }
}
