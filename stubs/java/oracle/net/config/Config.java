// Stand-in for the network configuration library's directory access settings: the directory
// servers, a bind to the first one, and network/admin/ldap.ora in the home.
package oracle.net.config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class Config
{
    private String home;
    private int auth;
    private String[] creds;
    private String[] servers = new String[0];
    private String type = "OID";
    private String context = "";
    private DirContext ctx;

    public Config(String home, int auth, String[] creds)
    {
        this.home = home;
        this.auth = auth;
        this.creds = creds;
    }

    /** Each server is "host:port:sslport". */
    public void setDirectoryServers(String[] servers)
    {
        this.servers = servers;
    }

    public void setDirectoryType(String type)
    {
        this.type = type;
    }

    public void setDefaultOracleContext(String context)
    {
        this.context = context;
    }

    /** Binds to the first directory server, simple with creds {dn, pwd} unless auth is 0. */
    public void bind(int auth, String[] creds) throws ConfigException
    {
        if (servers.length == 0)
            throw new ConfigException(1, "no directory server");
        String[] s = servers[0].split(":");
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + s[0] + ":" + s[1] + "/");
        if (auth != 0) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, creds[0]);
            env.put(Context.SECURITY_CREDENTIALS, creds[1]);
        }
        try {
            ctx = new InitialDirContext(env);
        } catch (NamingException e) {
            throw new ConfigException(2, "cannot bind to " + servers[0] + ": " + e);
        }
        this.auth = auth;
        this.creds = creds;
    }

    /** Writes network/admin/ldap.ora of the home. */
    public void save() throws ConfigException
    {
        File f = new File(home, "network/admin/ldap.ora");
        f.getParentFile().mkdirs();
        try {
            PrintWriter out = new PrintWriter(new FileWriter(f));
            out.print("DIRECTORY_SERVERS=(");
            for (int i = 0; i < servers.length; i++)
                out.print((i > 0 ? ", " : "") + servers[i]);
            out.println(")");
            out.println("DIRECTORY_SERVER_TYPE=" + type);
            out.println("DEFAULT_ADMIN_CONTEXT=\"" + context + "\"");
            out.close();
        } catch (IOException e) {
            throw new ConfigException(3, "cannot write " + f + ": " + e);
        }
    }

    DirContext getContext() throws ConfigException
    {
        if (ctx == null)
            bind(auth, creds);
        return ctx;
    }

    /** The attribute of the entry dn, "" when it has none, null when there is no such entry. */
    String read(String dn, String name) throws ConfigException
    {
        try {
            Attribute a = getContext().getAttributes(dn).get(name);
            return a == null ? "" : (String)a.get();
        } catch (NameNotFoundException e) {
            return null;
        } catch (NamingException e) {
            throw new ConfigException(4, "cannot read " + dn + ": " + e);
        }
    }
}
