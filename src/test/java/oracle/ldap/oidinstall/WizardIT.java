/*
 * Starts GuiDriver from the built jar and test classes in a separate JVM. After --, it gets a
 * script of steps built from the bundle's page texts and the wizard's button names next, back and
 * cancel. The status that JVM ends with is what the test checks.
 */
package oracle.ldap.oidinstall;

import static org.junit.Assert.assertEquals;

import java.util.ResourceBundle;

import org.junit.Test;

/**
 * The wizard as OiDCA builds it: the menu choice decides whether Next goes to the database page
 * or to the migration page, and Cancel ends the program with status 1.
 */
public class WizardIT
{
    @Test
    public void menuChoiceSelectsThePath() throws Exception
    {
        ResourceBundle s = ResourceBundle.getBundle("oracle.ldap.oidinstall.mesg.OIDStr");
        String title = "title:OID Configuration Assistant:";
        Home home = new Home();
        int status = home.java("-cp", "target/oidca.jar:target/test-classes", "oracle.ldap.oidinstall.GuiDriver",
            "/orahome", home.path, "--",
            title + s.getString("Welcome"), "next", title + s.getString("menu"),
            "check:" + s.getString("oidcfgWelcome"), "next", title + s.getString("dbDesc"),
            "back", title + s.getString("menu"),
            "check:" + s.getString("upgradeWelcome"), "next", title + s.getString("dbMig"), "cancel");
        // The run's output is the assertion message, so a wrong status shows what the run printed.
        assertEquals(home.output, 1, status);
    }
}
