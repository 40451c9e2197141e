// Stand-in for the directory toolkit's subscriber creation: the subscriber entry, its Oracle
// context and containers (from ldap/install/oidSubscriberCreate.sbs of the home), named the
// default subscriber of the root Oracle context.
package oracle.ldap.util;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class SubscriberCreation
{
    private String dn;

    /** name is a DN, or a domain (no '=') that becomes dc= components. */
    public SubscriberCreation(String name)
    {
        if (name.indexOf('=') >= 0) {
            dn = name;
            return;
        }
        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(name, ".");
        while (st.hasMoreTokens()) {
            if (sb.length() > 0)
                sb.append(',');
            sb.append("dc=").append(st.nextToken());
        }
        dn = sb.toString();
    }

    public void createInstall(DirContext ctx, String home) throws UtilException
    {
        createDefault(ctx, home, true);
    }

    public void createDefault(DirContext ctx, String home) throws UtilException
    {
        createDefault(ctx, home, true);
    }

    /** With createEntry false the subscriber entry must exist already. */
    public void createDefault(DirContext ctx, String home, boolean createEntry)
        throws UtilException
    {
        try {
            Attribute ver = null;
            if (exists(ctx, "cn=OracleContext," + dn))
                ver = ctx.getAttributes("cn=OracleContext," + dn).get("orclVersion");
            if (ver != null && "81600".equals(ver.get()))
                throw new UtilException(dn + " holds an 81600 Oracle Context");

            // the missing entries from the top down
            LdapName name = new LdapName(dn);
            for (int i = 1; i <= name.size(); i++) {
                String sub = name.getPrefix(i).toString();
                if (exists(ctx, sub))
                    continue;
                if (i == name.size() && !createEntry)
                    throw new UtilException(dn + " does not exist");
                Rdn rdn = name.getRdn(i - 1);
                Attributes attrs = new BasicAttributes(true);
                attrs.put(rdn.getType(), rdn.getValue());
                attrs.put("objectclass",
                    rdn.getType().equalsIgnoreCase("dc") ? "domain" : "organization");
                ctx.createSubcontext(sub, attrs);
            }

            Vector v = new Vector();
            v.addElement("s_SubscriberDN");
            v.addElement(dn);
            Util.subAndLoadLdif(ctx, home + "/ldap/install/oidSubscriberCreate.sbs", v);
        } catch (UtilException e) {
            throw e;
        } catch (Exception e) {
            throw new UtilException("Cannot create subscriber " + dn + ": " + e);
        }
    }

    private static boolean exists(DirContext ctx, String name) throws NamingException
    {
        try {
            ctx.getAttributes(name, new String[] {"objectclass"});
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }
}
