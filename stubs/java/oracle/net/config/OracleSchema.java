// Stand-in for the network configuration library's Oracle schema: its version is kept in the
// directory entry cn=OracleSchemaVersion.
package oracle.net.config;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

public class OracleSchema
{
    private static final String DN = "cn=OracleSchemaVersion";
    private static final String VERSION = "90000";
    private Config config;

    public OracleSchema(Config config)
    {
        this.config = config;
    }

    public boolean exists() throws ConfigException
    {
        return version() != null;
    }

    /** Rows of name, value. */
    public String[][] getVersions() throws ConfigException
    {
        return new String[][] {{"OracleSchemaVersion", version()}};
    }

    public boolean isUpToDate() throws ConfigException, IOException
    {
        return VERSION.equals(version());
    }

    public void upgrade() throws ConfigException, IOException
    {
        try {
            ModificationItem[] mods = {new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                new BasicAttribute("orclProductVersion", VERSION))};
            config.getContext().modifyAttributes(DN, mods);
        } catch (NamingException e) {
            throw new ConfigException(5, "cannot upgrade the schema version: " + e);
        }
    }

    public void create() throws ConfigException
    {
        BasicAttributes attrs = new BasicAttributes(true);
        attrs.put("objectclass", "orclSchemaVersion");
        attrs.put("cn", "OracleSchemaVersion");
        attrs.put("orclProductVersion", VERSION);
        try {
            config.getContext().createSubcontext(DN, attrs);
        } catch (NamingException e) {
            throw new ConfigException(6, "cannot create " + DN + ": " + e);
        }
    }

    private String version() throws ConfigException
    {
        return config.read(DN, "orclProductVersion");
    }
}
