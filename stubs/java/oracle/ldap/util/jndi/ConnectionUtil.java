// Stand-in for the directory toolkit's JNDI connection helper.
package oracle.ldap.util.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;

public class ConnectionUtil
{
    /** A context bound with a simple bind as dn on host:port. */
    public static InitialLdapContext getDefaultDirCtx(String host, String port, String dn,
        String pwd) throws NamingException
    {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + host + ":" + port + "/");
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, dn);
        env.put(Context.SECURITY_CREDENTIALS, pwd);
        return new InitialLdapContext(env, null);
    }
}
