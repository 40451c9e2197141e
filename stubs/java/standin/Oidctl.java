// Stand-in for oidctl, the directory server control: start runs Oidldapd in the background
// with its output in ldap/log/oidldapd.log of the home, stop ends it and waits until it is
// gone. A start without flags uses the port of the last start (kept in ldap/oidctl.properties).
// Usage: oidctl server=oidldapd instance=N ["flags=-p PORT ..."] start|stop
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

public class Oidctl
{
    public static void main(String[] args) throws Exception
    {
        String home = System.getenv("ORACLE_HOME");
        File state = new File(home, "ldap/oidctl.properties");
        Properties p = new Properties();
        if (state.exists()) {
            FileInputStream in = new FileInputStream(state);
            p.load(in);
            in.close();
        }
        ProcessHandle running = null;
        if (p.getProperty("pid") != null)
            running = ProcessHandle.of(Long.parseLong(p.getProperty("pid"))).orElse(null);

        if (args[args.length - 1].equals("stop")) {
            if (running != null) {
                running.destroy();
                running.onExit().get();
            }
            return;
        }
        if (running != null) {
            System.out.println("oidctl: the server is running already");
            return;
        }
        for (int i = 0; i < args.length; i++)
            if (args[i].startsWith("flags=")) {
                StringTokenizer st = new StringTokenizer(args[i].substring(6), " \"");
                while (st.hasMoreTokens())
                    if (st.nextToken().equals("-p") && st.hasMoreTokens())
                        p.setProperty("port", st.nextToken());
            }
        if (p.getProperty("port") == null) {
            System.err.println("oidctl: no port given");
            System.exit(1);
        }
        File log = new File(home, "ldap/log/oidldapd.log");
        log.getParentFile().mkdirs();
        ProcessBuilder pb = new ProcessBuilder(new String[] {
            System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "standin.Oidldapd", home,
            p.getProperty("port")});
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
        pb.redirectInput(new File("/dev/null"));
        p.setProperty("pid", String.valueOf(pb.start().pid()));
        FileOutputStream out = new FileOutputStream(state);
        p.store(out, "oidctl");
        out.close();
    }
}
