/*
 * Gives each test a fresh temporary home made by stubs/make-home and runs programs in it as child
 * processes. The built jar, other main classes, the home's bin programs and shell commands all go
 * through exec, which merges stdout and stderr into output and returns the exit status. Each run
 * replaces output, so a test must read it before the next call. The directory is started and
 * stopped with the home's oidctl and reached over LDAP through bind.
 */
package oracle.ldap.oidinstall;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Test helper: a fresh stand-in home laid out by stubs/make-home, the programs run in it as a
 * user runs them, and the directory stand-in started and stopped with its own bin/oidctl.
 */
public class Home
{
    public final String path;
    public String output = "";

    public Home() throws Exception
    {
        // A unique temporary directory for each instance; nothing here deletes it.
        path = Files.createTempDirectory("oh").toString();
        if (exec(new String[] {"stubs/make-home", path}, 60) != 0)
            throw new IOException("make-home failed: " + output);
    }

    public static int freePort() throws IOException
    {
        // Port 0 makes the system pick an unused port, which is released at once; it is free only
        // at the moment of asking.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** Runs the built jar (java -jar target/oidca.jar ARGS); output holds what it printed. */
    public int oidca(String... args) throws Exception
    {
        return java("-jar", "target/oidca.jar", args);
    }

    /** Runs a main class of the built jar and the test classes in a child JVM. */
    public int java(String first, String second, String... args) throws Exception
    {
        // Uses the running JVM's own java binary, so the child runs on the same Java installation.
        List cmd = new ArrayList(Arrays.asList(new String[] {
            System.getProperty("java.home") + "/bin/java", first, second}));
        cmd.addAll(Arrays.asList(args));
        // A child JVM gets 600 seconds before it is killed.
        return exec((String[])cmd.toArray(new String[0]), 600);
    }

    /** Runs a program of the home, for example bin("oidctl", ...). */
    public int bin(String name, String... args) throws Exception
    {
        List cmd = new ArrayList();
        cmd.add(path + "/bin/" + name);
        cmd.addAll(Arrays.asList(args));
        return exec((String[])cmd.toArray(new String[0]), 120);
    }

    public int exec(String[] cmd, int seconds) throws Exception
    {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.environment().put("LOCALDOMAIN", "example.com");
        File out = File.createTempFile("out", ".txt");
        // Output goes to a file rather than a pipe, so a child that prints a lot cannot block on a
        // full pipe while waitFor runs.
        pb.redirectOutput(out);
        Process p = pb.start();
        // On timeout the process is killed and waited for, so exitValue below returns the killed
        // process's status instead of throwing.
        if (!p.waitFor(seconds, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        output = new String(Files.readAllBytes(out.toPath()));
        out.delete();
        return p.exitValue();
    }

    /** Starts the directory stand-in on port and waits until it answers. */
    public void startDirectory(int port) throws Exception
    {
        bin("oidctl", "server=oidldapd", "instance=1", "flags=-p " + port, "start");
        // Polls up to 100 times at 200 ms, about 20 seconds, until an anonymous Utils.bind returns
        // non-null. If the server never answers, the method returns anyway and the failure shows
        // up in the test.
        for (int i = 0; i < 100 && Utils.bind("localhost", port, "", "") == null; i++)
            Thread.sleep(200);
    }

    public void stopDirectory() throws Exception
    {
        bin("oidctl", "server=oidldapd", "instance=1", "stop");
    }

    public static DirContext bind(int port, String dn, String pwd) throws NamingException
    {
        Hashtable env = new Hashtable();
        // Simple bind with the given DN and password through the JDK's LDAP provider; a wrong
        // password or a missing server throws NamingException.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://localhost:" + port + "/");
        env.put(Context.SECURITY_PRINCIPAL, dn);
        env.put(Context.SECURITY_CREDENTIALS, pwd);
        return new InitialDirContext(env);
    }

    public String read(String file) throws IOException
    {
        // Path is relative to the home; the bytes are decoded with the platform's default charset.
        return new String(Files.readAllBytes(new File(path, file).toPath()));
    }
}
