/*
 * Runs the built jar against a directory in a fresh home. It checks exit status, printed text,
 * files in the home and entries read over LDAP. Each test has its own home and free ports and
 * stops the directory in finally. configured holds the checks shared by the silent and
 * progress-only runs, which must leave the same state.
 */
package oracle.ldap.oidinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.naming.directory.DirContext;

import org.junit.Test;

/** The directory side, through the built jar as a user starts it. */
public class DirectoryIT
{
    /**
     * The subscriber with its Oracle context, named default, under a suffix the directory did
     * not hold and kept across a restart; the usage and exit status 1 without /userPwd or when
     * nothing answers.
     */
    @Test
    public void createDefaultSubscriber() throws Exception
    {
        Home h = new Home();
        int port = Home.freePort();
        h.startDirectory(port);
        try {
            assertEquals(0, h.oidca("/createDefaultSubscriber", "/orahome", h.path, "/host",
                "localhost", "/port", "" + port, "/userDN", "cn=orcladmin", "/userPwd", "welcome",
                "/subscriberDN", "dc=acme,dc=de"));
            // Stops and restarts the server before anything is read.
            h.stopDirectory();
            h.startDirectory(port);
            DirContext ctx = Home.bind(port, "cn=orcladmin", "welcome");
            ctx.getAttributes("cn=pwdpolicyentry,cn=Common,cn=Products,cn=OracleContext,dc=acme,dc=de");
            ctx.getAttributes("cn=Users,dc=acme,dc=de");
            ctx.getAttributes("cn=Groups,dc=acme,dc=de");
            // orclDefaultSubscriber on the root context's Common entry must name the new
            // subscriber.
            assertEquals("dc=acme,dc=de", ctx.getAttributes("cn=Common,cn=Products,cn=OracleContext")
                .get("orclDefaultSubscriber").get());
            ctx.close();

            // The same call without /userPwd must fail with status 1 and print the usage text.
            assertEquals(1, h.oidca("/createDefaultSubscriber", "/orahome", h.path, "/host", "localhost",
                "/port", "" + port, "/userDN", "cn=orcladmin", "/subscriberDN", "dc=acme,dc=de"));
            assertTrue(h.output, h.output.contains("Usage:"));

            // nothing answers on the port
            assertEquals(1, h.oidca("/createDefaultSubscriber", "/orahome", h.path, "/host", "localhost",
                "/port", "" + Home.freePort(), "/userDN", "cn=orcladmin", "/userPwd", "welcome",
                "/subscriberDN", "dc=acme,dc=de"));
            // The port from freePort was released at once, so nothing listens there and creating
            // the subscriber must fail with this message.
            assertTrue(h.output, h.output.contains("Cannot create subscriber under dc=acme,dc=de"));
        } finally {
            h.stopDirectory();
        }
    }

    /** /silent /startOID /subscribe configures the directory it starts. */
    @Test
    public void silentConfiguration() throws Exception
    {
        Home h = new Home();
        int port = Home.freePort(), ssl = Home.freePort();
        try {
            // No startDirectory call comes first; /startOID has the assistant start the server,
            // and the stopDirectory call in finally stops it.
            assertEquals(h.output, 0, h.oidca("/silent", "/orahome", h.path, "/oidhost", "localhost",
                "/oidport", "" + port, "/oidsslport", "" + ssl, "/sudn", "cn=admin", "/supwd", "secret",
                "/startOID", "/subscribe"));
            configured(h, port, ssl);
        } finally {
            h.stopDirectory();
        }
    }

    /** A taken port stops /progressonly; a free one gives the silent mode's result. */
    @Test
    public void progressOnlyConfiguration() throws Exception
    {
        Home h = new Home();
        int port = Home.freePort(), ssl = Home.freePort();
        // Both runs share these arguments, so they differ only in whether the port is free.
        String[] args = {"/progressonly", "/config", "/startOID", "/orahome", h.path, "/oidhost",
            "localhost", "/oidport", "" + port, "/oidsslport", "" + ssl, "/sudn", "cn=admin",
            "/supwd", "secret", "/subscribe"};
        ServerSocket taken = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        try {
            // The socket is closed in finally before the message check, which frees the port for
            // the second run.
            assertEquals(1, h.oidca(args));
        } finally {
            taken.close();
        }
        // h.output still holds the first run's text, because only the next exec call replaces it.
        assertTrue(h.output, h.output.contains("Port " + port + " is not available."));
        try {
            assertEquals(h.output, 0, h.oidca(args));
            configured(h, port, ssl);
        } finally {
            h.stopDirectory();
        }
    }

    /** What a configuration leaves: the files, the entries, the subscriber and the new superuser. */
    private static void configured(Home h, int port, int ssl) throws Exception
    {
        // ldap.ora must list host, port and SSL port; for example, ports 3060 and 3061 give
        // localhost:3060:3061.
        assertTrue(h.read("network/admin/ldap.ora").contains(
            "DIRECTORY_SERVERS=(localhost:" + port + ":" + ssl + ")"));
        assertTrue(h.read("ldap/install/oidca.out").contains("port: " + port));
        // Binding as the /sudn account with the /supwd password proves that superuser was created.
        DirContext ctx = Home.bind(port, "cn=admin", "secret");
        // The SSL port is stored as text in the server's config set, so the expected value is
        // built with ""+ssl.
        assertEquals("" + ssl, ctx.getAttributes("cn=configset1,cn=osdldapd,cn=subconfigsubentry")
            .get("orclsslport").get());
        ctx.getAttributes("cn=odisgroup,cn=odi,cn=oracle internet directory");
        ctx.getAttributes("cn=OracleSchemaVersion");
        ctx.getAttributes("orclODIPAgentName=OracleHRAgent,cn=subscriber profile,"
            + "cn=changelog subscriber,cn=oracle internet directory");
        // configset1 must hold exactly three config DNs.
        assertEquals(3, ctx.getAttributes("cn=configset1,cn=metadird,cn=configsets,"
            + "cn=oracle internet directory").get("orclodipconfigdns").size());
        // The root context must carry the orclRootContext object class and exactly two orclaci
        // values.
        assertTrue(ctx.getAttributes("cn=OracleContext").get("objectclass").contains("orclRootContext"));
        assertEquals(2, ctx.getAttributes("cn=OracleContext").get("orclaci").size());
        ctx.getAttributes("cn=OracleContext,dc=example,dc=com");
        assertEquals("dc=example,dc=com", ctx.getAttributes("cn=Common,cn=Products,cn=OracleContext")
            .get("orclDefaultSubscriber").get());
        ctx.close();
    }
}
