/*
 * Runs the configuration assistant through Home and checks its exit status, console output and log
 * file. An unknown option, or an option left without its value, must end with 255. A command
 * missing its required options ends with 1 and prints the usage. A failed silent run with /debug
 * writes its detail only to the log.
 */
package oracle.ldap.oidinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class OptionsIT
{
    @Test
    public void unknownOptionExitsWith255() throws Exception
    {
        Home home = new Home();
        assertEquals(255, home.oidca("/orahome", home.path, "/nosuchoption"));
        assertEquals(255, home.oidca("/orahome"));
    }

    @Test
    public void logHoldsDetailOnlyWithDebug() throws Exception
    {
        Home home = new Home();
        String log = "ldap/install/oidca.log";
        assertEquals(1, home.oidca("/createDefaultSubscriber", "/orahome", home.path));
        assertTrue(home.output.contains("Usage:"));
        assertTrue(new File(home.path, log).exists());
        // Without /debug the log file is created but left empty.
        assertEquals("", home.read(log));

        // nothing answers on the port: the silent mode gives up after its binds
        String port = "" + Home.freePort();
        assertEquals(1, home.oidca("/silent", "/debug", "/orahome", home.path, "/oidhost", "localhost",
            "/oidport", port, "/oidsslport", port, "/sudn", "cn=orcladmin", "/supwd", "welcome"));
        assertTrue(home.output.contains("Could not contact OID server."));
        assertTrue(home.read(log).contains("silent configuration"));
        assertTrue(home.read(log).contains("Could not contact OID server."));
        // The detail reaches only the log; the console shows just the error.
        assertFalse(home.output.contains("silent configuration"));
    }
}
