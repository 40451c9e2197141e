// Stand-in for the network configuration library's Oracle context: the entry with its
// cn=Products and cn=Common children and the password policy entry under them, its version in
// the entry's orclVersion.
package oracle.net.config;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

public class OracleContext
{
    static final String VERSION = "90000";

    private Config config;
    private String dn;
    private String objectclass;

    OracleContext(Config config, String dn, String objectclass)
    {
        this.config = config;
        this.dn = dn;
        this.objectclass = objectclass;
    }

    public boolean exists() throws ConfigException
    {
        return getVersion() != null;
    }

    /** The version, null when there is no such context. */
    public String getVersion() throws ConfigException
    {
        return config.read(dn, "orclVersion");
    }

    public boolean isUpToDate() throws ConfigException
    {
        return VERSION.equals(getVersion());
    }

    public void upgrade() throws ConfigException
    {
        try {
            ModificationItem[] mods = {new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                new BasicAttribute("orclVersion", VERSION))};
            config.getContext().modifyAttributes(dn, mods);
        } catch (NamingException e) {
            throw new ConfigException(5, "cannot upgrade " + dn + ": " + e);
        }
        create();
    }

    /** Adds the entries that are missing. */
    public void create() throws ConfigException
    {
        add(dn, "OracleContext", objectclass);
        add("cn=Products," + dn, "Products", "orclContainer");
        add("cn=Common,cn=Products," + dn, "Common", "orclContainer");
        add("cn=pwdpolicyentry,cn=Common,cn=Products," + dn, "pwdpolicyentry", "pwdpolicy");
    }

    private void add(String name, String cn, String objectclass) throws ConfigException
    {
        BasicAttributes attrs = new BasicAttributes(true);
        attrs.put("cn", cn);
        attrs.put("objectclass", objectclass);
        if (name.equals(dn))
            attrs.put("orclVersion", VERSION);
        try {
            config.getContext().createSubcontext(name, attrs);
        } catch (NameAlreadyBoundException e) {
        } catch (NamingException e) {
            throw new ConfigException(6, "cannot create " + name + ": " + e);
        }
    }
}
