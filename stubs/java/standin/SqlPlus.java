// Stand-in for sqlplus: the first argument is "/as sysdba" (SYSTEM of ORACLE_SID through the
// home's password file) or /nolog; standard input holds the commands startup, shutdown, connect
// USER/PWD, @FILE ARGS (the file's commands and ;-ended statements with &1, &2 replaced, and a
// path that starts with ? in the home), spool FILE|off, prompt TEXT and exit. Statement errors
// are written as ERROR: lines. Exit status 0 unless it could not run.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.StringTokenizer;

public class SqlPlus
{
    private static Connection conn;
    private static PrintStream spool;

    public static void main(String[] args) throws Exception
    {
        if (args.length != 1 || DbServer.sid == null) {
            System.err.println("usage: ORACLE_SID=SID sqlplus \"/as sysdba\" | /nolog");
            System.exit(1);
        }
        if (args[0].replaceAll("\\s", "").equalsIgnoreCase("/assysdba"))
            try {
                conn = DbServer.sysdba();
            } catch (Exception e) {
                say("Connected to an idle instance.");
            }
        run(new BufferedReader(new InputStreamReader(System.in)), new String[0]);
        exit();
    }

    static void run(BufferedReader in, String[] args) throws Exception
    {
        StringBuffer sql = new StringBuffer();
        String line;
        while ((line = in.readLine()) != null) {
            // An &N with no matching argument stays as written, whereas SQL*Plus would prompt for
            // its value.
            for (int i = args.length; i > 0; i--)
                line = line.replace("&" + i, args[i - 1]);
            String t = line.trim();
            if (sql.length() == 0 && command(t))
                continue;
            sql.append(line).append('\n');
            // A statement ends only at a line ending in a semicolon; unlike SQL*Plus, a lone slash
            // is no terminator and PL/SQL blocks are cut at their first semicolon.
            if (t.endsWith(";")) {
                execute(sql.substring(0, sql.lastIndexOf(";")));
                sql.setLength(0);
            }
        }
        in.close();
    }

    /** Runs t when it is a command (or blank, or a comment); false for a statement. */
    static boolean command(String t) throws Exception
    {
        if (t.endsWith(";"))
            t = t.substring(0, t.length() - 1).trim();
        StringTokenizer st = new StringTokenizer(t);
        String word = st.hasMoreTokens() ? st.nextToken() : "";
        String rest = t.substring(word.length()).trim();
        word = word.toLowerCase();
        if (word.length() == 0 || word.startsWith("--") || word.equals("rem")) {
        } else if (word.equals("exit") || word.equals("quit")) {
            exit();
        } else if (word.equals("prompt")) {
            say(rest);
        } else if (word.startsWith("@")) {
            String[] a = t.substring(1).trim().split("\\s+");
            String[] fileArgs = new String[a.length - 1];
            System.arraycopy(a, 1, fileArgs, 0, fileArgs.length);
            try {
                run(new BufferedReader(new FileReader(path(a[0]))), fileArgs);
            } catch (IOException e) {
                say("ERROR: " + e.getMessage());
            }
        } else if (word.equals("spool")) {
            if (spool != null)
                spool.close();
            spool = null;
            if (!rest.equalsIgnoreCase("off")) {
                File f = new File(path(rest));
                // Missing folders are created and the name is kept as given, whereas SQL*Plus adds
                // .lst when there is no extension and fails on a missing folder.
                f.getParentFile().mkdirs();
                spool = new PrintStream(new FileOutputStream(f));
            }
        } else if (word.equals("connect") || word.equals("conn")) {
            if (conn != null)
                conn.close();
            conn = null;
            try {
                conn = DbServer.connect(rest.substring(0, rest.indexOf('/')),
                    rest.substring(rest.indexOf('/') + 1));
                say("Connected.");
            } catch (Exception e) {
                say("ERROR: " + e.getMessage());
            }
        } else if (word.equals("startup")) {
            try {
                DbServer.startup();
                if (conn == null)
                    conn = DbServer.sysdba();
                say("ORACLE instance started.");
            } catch (Exception e) {
                say("ERROR: " + e.getMessage());
            }
        } else if (word.equals("shutdown")) {
            if (conn != null)
                conn.close();
            conn = null;
            DbServer.shutdown();
            say("ORACLE instance shut down.");
        } else
            return false;
        return true;
    }

    static void execute(String sql)
    {
        try {
            if (conn == null)
                throw new Exception("not connected");
            // Query results are never printed, whereas SQL*Plus displays the rows.
            conn.createStatement().execute(sql);
        } catch (Exception e) {
            say("ERROR: " + e.getMessage());
        }
    }

    /** A path that starts with ? is in the home. */
    static String path(String p)
    {
        return p.startsWith("?") ? DbServer.home + p.substring(1) : p;
    }

    static void say(String s)
    {
        System.out.println(s);
        if (spool != null)
            spool.println(s);
    }

    static void exit()
    {
        if (spool != null)
            spool.close();
        System.exit(0);
    }
}
