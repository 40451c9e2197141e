/*
 * Integration test of DIPUpg. For the whole class, a silent run of the built jar configures one
 * directory. Each test then runs the upgrade, either in a child JVM or in-process, and compares
 * the directory's entries with what is expected. Both tests share the static home and port, so
 * they depend on the configuration done in configure and on the entries the other test leaves
 * behind.
 */
package oracle.ldap.oidinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Iterator;

import javax.naming.NameNotFoundException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldap.sdk.Entry;

public class DIPUpgIT
{
    static final String TAIL = ",cn=subscriber profile,cn=changelog subscriber,cn=oracle internet directory";
    static Home home;
    static int port;

    @BeforeClass
    public static void configure() throws Exception
    {
        home = new Home();
        port = Home.freePort();
        home.startDirectory(port);
        // The SSL port only has to be free at the moment it is asked for. A nonzero exit fails the
        // class setup, and JUnit then runs none of the tests.
        assertEquals(0, home.oidca("/silent", "/orahome", home.path, "/oidhost", "localhost", "/oidport",
            "" + port, "/oidsslport", "" + Home.freePort(), "/sudn", "cn=orcladmin", "/supwd", "welcome"));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        home.stopDirectory();
    }

    /**
     * Collects an attribute's values in lower case, so comparisons ignore case and order. A
     * missing attribute gives an empty set.
     */
    static HashSet values(DirContext ctx, String dn, String name) throws Exception
    {
        HashSet set = new HashSet();
        Attribute a = ctx.getAttributes(dn).get(name);
        for (int i = 0; a != null && i < a.size(); i++)
            set.add(((String)a.get(i)).toLowerCase());
        return set;
    }

    /**
     * Returns the child JVM's exit status. The connection settings follow the home path as
     * KEY=VALUE arguments.
     */
    int dipupg(int p) throws Exception
    {
        return home.java("-cp", home.path + "/lib/oidca.jar", "oracle.ldap.oidinstall.DIPUpg", home.path,
            "HOST=localhost", "PORT=" + p, "BINDDN=cn=orcladmin", "BINDPASS=welcome");
    }

    @Test
    public void upgradeRewritesConfigSets() throws Exception
    {
        DirContext ctx = Home.bind(port, "cn=orcladmin", "welcome");
        String group = "cn=odisgroup,cn=odi,cn=oracle internet directory";
        HashSet members = values(ctx, group, "uniquemember");
        assertEquals(home.output, 0, dipupg(port));
        assertTrue(home.read("ldap/install/odiupgrade.log").contains("odiupgrade agent ran: configsets"));
        LDIFReader r = new LDIFReader(home.path + "/ldap/install/odiconfigsets.ldif");
        for (Entry e = r.readEntry(); e != null; e = r.readEntry())
        {
            for (Iterator it = e.getAttributes().iterator(); it.hasNext(); )
            {
                com.unboundid.ldap.sdk.Attribute a = (com.unboundid.ldap.sdk.Attribute)it.next();
                HashSet want = new HashSet();
                for (int i = 0; i < a.getValues().length; i++)
                    want.add(a.getValues()[i].toLowerCase());
                // The directory entry is expected to keep only this object class, whatever object
                // classes the LDIF lists.
                if (a.getName().equalsIgnoreCase("objectclass"))
                {
                    want.clear();
                    want.add("orclodisconfig");
                }
                assertEquals(want, values(ctx, e.getDN(), a.getName()));
            }
        }
        r.close();
        // The upgrade's own profile entry must be gone afterwards; if it can still be read, the
        // test fails.
        try
        {
            ctx.getAttributes("orclodipAgentName=odiupgrade" + TAIL);
            fail("profile entry left");
        }
        catch (NameNotFoundException e) {}
        // The group's members must equal those read before the upgrade ran.
        assertEquals(members, values(ctx, group, "uniquemember"));

        // A port just released by freePort has nothing listening, so the upgrade must fail with
        // status 1.
        assertEquals(1, dipupg(Home.freePort()));
        assertTrue(home.output.contains("Could not contact OID server."));
    }

    @Test
    public void newProfilesGoIntoConfigSet1() throws Exception
    {
        DirContext ctx = Home.bind(port, "cn=orcladmin", "welcome");
        String cs = "cn=configset1,cn=metadird,cn=configsets,cn=oracle internet directory";
        // Removes the config set and one profile, so configureNewProfiles has to recreate both.
        // Starting from a missing set, it ends with exactly three DNs.
        ctx.destroySubcontext(cs);
        ctx.destroySubcontext("orclodipagentname=iplanetimport" + TAIL);
        new DIPUpg().configureNewProfiles(ctx, home.path);
        ctx.getAttributes("orclodipagentname=iplanetimport" + TAIL);
        assertEquals(3, values(ctx, cs, "orclodipconfigdns").size());

        // an existing config set keeps its values and gets the three added
        ctx.modifyAttributes(cs, DirContext.REPLACE_ATTRIBUTE,
            new BasicAttributes("orclodipconfigdns", "cn=other", true));
        new DIPUpg().configureNewProfiles(ctx, home.path);
        HashSet dns = values(ctx, cs, "orclodipconfigdns");
        // The one replaced value plus the three added values gives four.
        assertEquals(4, dns.size());
        assertTrue(dns.contains("cn=other"));
    }
}
