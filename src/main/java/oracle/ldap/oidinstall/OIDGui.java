/*
 * Builds, once, every panel that the windowed modes may show. All panels share one CmdlineArgs and
 * one OIDStrings, and the Oracle home path is read from the orahome option before any panel
 * exists. The constructor creates every panel up front, whether or not a given mode shows it.
 * Subclasses reach the panels through the protected fields.
 */
package oracle.ldap.oidinstall;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Base of the windowed modes: holds the arguments, the strings, the owner frame and every panel
 * that the wizard and the progress-only mode use.
 */
public class OIDGui
{
    protected CmdlineArgs cmdArgs;
    protected OIDStrings oidStrings;
    protected BufferedFrame oidcaFrame;
    protected WelcomePanel welcomePanel;
    protected OIDCredentialsPanel migPanel;
    protected OIDCredentialsPanel dbPanel;
    protected OIDCredentialsPanel credsPanel;
    protected OIDCredentialsPanel upgPanel;
    protected OIDCredentialsPanel upgcredsPanel;
    protected SubscriberUpgradePanel subscriberUpgPanel;
    protected OIDUserDataPanel userPanel;
    protected SubscriberConfigPanel subscriberPanel;
    protected OIDDonePanel donePanel;
    protected ProvisioningConfigPanel provPanel;

    OIDGui(CmdlineArgs cmdArgs, OIDStrings oidStrings)
    {
        this.cmdArgs = cmdArgs;
        this.oidStrings = oidStrings;
        // Is the text "NO_VALUE" when /orahome was not given, and that text is then passed to
        // every credentials panel.
        String ohome = cmdArgs.getStringArgs("orahome");
        oidcaFrame = new BufferedFrame();
        // Credentials panel types: 200 database, 201 directory, 202 migration, 203 upgrade.
        welcomePanel = new WelcomePanel(oidStrings);
        migPanel = new OIDCredentialsPanel(oidStrings, ohome, cmdArgs, 202);
        dbPanel = new OIDCredentialsPanel(oidStrings, ohome, cmdArgs, 200);
        credsPanel = new OIDCredentialsPanel(oidStrings, ohome, cmdArgs, 201);
        upgPanel = new OIDCredentialsPanel(oidStrings, ohome, cmdArgs, 203);
        // Has the same type, 201, as credsPanel, but is created as a separate instance.
        upgcredsPanel = new OIDCredentialsPanel(oidStrings, ohome, cmdArgs, 201);
        subscriberUpgPanel = new SubscriberUpgradePanel(oidStrings);
        userPanel = new OIDUserDataPanel(oidStrings);
        // The vobs switch is read once here as a plain boolean, so setting it later does not reach
        // this panel.
        subscriberPanel = new SubscriberConfigPanel(oidStrings, cmdArgs.getBooleanArgs("vobs"));
        donePanel = new OIDDonePanel(oidStrings);
        provPanel = new ProvisioningConfigPanel(oidStrings);
    }
}
