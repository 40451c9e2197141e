/*
 * Runs a wizard dialog that either configures OID on a fresh database or migrates and upgrades an
 * existing one, with the path chosen by a command-line flag or the menu page. buildWizard adds
 * pages over the inherited panels and registers this object to validate each one.
 * wizardValidatePage reads the page being left, sets phase and opens a ProgressDialog that is
 * given this object, and doProcessing then does the matching work. Results come back through the
 * shared status field, and later pages reuse the config and upconfig objects built in earlier
 * phases, so the pages must be validated in order. Finishing or cancelling the wizard exits the
 * JVM.
 */
package oracle.ldap.oidinstall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.alert.Alert;
import oracle.ewt.event.Cancelable;
import oracle.ewt.wizard.BaseWizard;
import oracle.ewt.wizard.Wizard;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ldap.util.SubscriberCreation;
import oracle.ldap.util.Util;
import oracle.net.config.ConfigException;

/**
 * Serves as the listener for its own wizard and pages, and as the work callback for each
 * ProgressDialog it opens.
 */
public class OIDStandAlone extends OIDGui implements ActionListener, WizardListener, WizardValidateListener, ProgressDialogIF
{

    /**
     * The values of phase, one for each case in doProcessing. OIDSQL runs the sqlplus scripts in
     * doUpgrade.
     */
    private static final int CONFIGURATION = 1;
    private static final int SUBSCRIPTION = 2;
    private static final int SQLUPGRADE = 3;
    private static final int LDIFUPGRADE = 4;
    private static final int OIDSQL = 5;
    private static final int USERDATAMIG = 6;
    private static final int UPGSUBSCRIBER = 7;
    /**
     * Page references, in the order buildWizard adds them; wizardValidatePage finds the page being
     * left by comparing the selected page with these.
     */
    private WizardPage welcomePage;
    private WizardPage menuPage;
    private WizardPage dbPage;
    private WizardPage credsPage;
    private WizardPage upgcredsPage;
    private WizardPage subscriberPage;
    private WizardPage upSubscriberPage;
    private WizardPage provisioningPage;
    private WizardPage donePage;
    private WizardPage migPage;
    private WizardPage upgPage;
    private WizardPage userPage;
    private ProvConfiguration provConfig;
    private WizardDialog wzDialog;
    private BaseWizard wizard;
    /**
     * Built by the CONFIGURATION or LDIFUPGRADE phase. The subscriber, subscriber-upgrade and
     * provisioning steps read its OID context, so one of those phases must run first.
     */
    private Configuration config;
    /**
     * Created when the migration page validates, and read by the SQLUPGRADE, LDIFUPGRADE,
     * USERDATAMIG and UPGSUBSCRIBER phases, by the userPage handler and by
     * doSubscriberConfiguration on choice 100.
     */
    private UpgConfiguration upconfig;
    private OIDMenu menuPanel;
    /**
     * Holds the result of the last phase that reports one. It starts true, and only the
     * CONFIGURATION, SUBSCRIPTION, SQLUPGRADE and OIDSQL phases assign it.
     */
    private boolean status = true;
    /**
     * Set just before each waitForProcessing call to pick the doProcessing case; it starts at 0,
     * which matches no case.
     */
    private int phase;
    /**
     * 100 is the upgrade path and 103 the configuration path, taken from the command-line flags or
     * the menu panel; doSubscriberConfiguration reads it to decide whether to restart OID.
     */
    private int choice;

    OIDStandAlone(CmdlineArgs cmdArgs, OIDStrings oidStrings)
    {
        super(cmdArgs, oidStrings);
    }

    /**
     * Adds the pages in a fixed order, with this object as each page's validate listener, and
     * starts upgPage and subscriberPage disabled. The upgrade and config flags disable the welcome
     * and menu pages and apply makeSelection as the menu would, so the wizard opens straight on
     * one path.
     */
    public void buildWizard()
    {
        wizard = new Wizard();
        wizard.addWizardListener(this);
        wizard.setHelpAvailable(false);
        // The finish button reads Exit because wizardFinished ends the process.
        wizard.setFinishText("Exit");
        wzDialog = new WizardDialog(wizard, oidcaFrame);
        wzDialog.setTitle("OID Configuration Assistant");
        wzDialog.setPreferredSize(700, 500);
        wzDialog.setSize(700, 500);
        wzDialog.setResizable(true);
        welcomePanel.buildGUI();
        welcomePage = wizard.addPage(new WizardPage(welcomePanel, oidStrings.getMessage("Welcome")));
        welcomePage.addWizardValidateListener(this);
        menuPanel = new OIDMenu(oidStrings);
        menuPanel.buildGUI();
        menuPage = wizard.addPage(new WizardPage(menuPanel, oidStrings.getMessage("menu")));
        menuPage.setAccessibleDescription(oidStrings.getMessage("menu"));
        menuPage.addWizardValidateListener(this);
        migPanel.buildGUI();
        migPage = wizard.addPage(new WizardPage(migPanel, oidStrings.getMessage("dbMig")));
        migPage.setAccessibleDescription(oidStrings.getMessage("dbMig"));
        migPage.addWizardValidateListener(this);
        dbPanel.buildGUI();
        dbPage = wizard.addPage(new WizardPage(dbPanel, oidStrings.getMessage("dbDesc")));
        dbPage.setAccessibleDescription(oidStrings.getMessage("dbDesc"));
        dbPage.addWizardValidateListener(this);
        credsPanel.buildGUI();
        credsPage = wizard.addPage(new WizardPage(credsPanel, oidStrings.getMessage("Credentials")));
        credsPage.setAccessibleDescription(oidStrings.getMessage("Credentials"));
        credsPage.addWizardValidateListener(this);
        upgPanel.setUpgMsg(false);
        upgPanel.buildGUI();
        upgPage = wizard.addPage(new WizardPage(upgPanel, oidStrings.getMessage("upgrade")));
        upgPage.setAccessibleDescription(oidStrings.getMessage("upgrade"));
        upgPage.addWizardValidateListener(this);
        // Enabled only when the migration page's version check returns 1.
        upgPage.setEnabled(false);
        upgcredsPanel.buildGUI();
        upgcredsPage = wizard.addPage(new WizardPage(upgcredsPanel, oidStrings.getMessage("Credentials")));
        upgcredsPage.setAccessibleDescription(oidStrings.getMessage("Credentials"));
        upgcredsPage.addWizardValidateListener(this);
        subscriberUpgPanel.buildGUI();
        upSubscriberPage = wizard.addPage(new WizardPage(subscriberUpgPanel, oidStrings.getMessage("upSubscriber")));
        upSubscriberPage.setAccessibleDescription(oidStrings.getMessage("upSubscriber"));
        upSubscriberPage.addWizardValidateListener(this);
        userPanel.buildGUI();
        userPage = wizard.addPage(new WizardPage(userPanel, oidStrings.getMessage("usermig")));
        userPage.setAccessibleDescription(oidStrings.getMessage("usermig"));
        userPage.addWizardValidateListener(this);
        subscriberPanel.buildGUI();
        subscriberPage = wizard.addPage(new WizardPage(subscriberPanel, oidStrings.getMessage("subConf")));
        subscriberPage.setAccessibleDescription(oidStrings.getMessage("subConf"));
        subscriberPage.addWizardValidateListener(this);
        subscriberPage.setEnabled(false);
        donePanel.buildGUI();
        donePage = wizard.addPage(new WizardPage(donePanel, oidStrings.getMessage("endConf")));
        donePage.setAccessibleDescription(oidStrings.getMessage("endConf"));
        donePage.addWizardValidateListener(this);
        // The upgrade flag is tested first, so it wins when both flags are given.
        if(cmdArgs.getBooleanArgs("upgrade"))
        {
            // The field is set as well as passed, because doSubscriberConfiguration reads the
            // field, not the parameter.
            choice = 100;
            welcomePage.setEnabled(false);
            menuPage.setEnabled(false);
            makeSelection(100);
        } else
        if(cmdArgs.getBooleanArgs("config"))
        {
            choice = 103;
            welcomePage.setEnabled(false);
            menuPage.setEnabled(false);
            makeSelection(103);
        }
    }

    /**
     * Builds the wizard, then runs and disposes its dialog; wizardFinished and wizardCanceled call
     * System.exit, so on those paths the JVM ends inside the listener.
     */
    public void configure()
    {
        buildWizard();
        wzDialog.runDialog();
        wzDialog.dispose();
    }

    public void actionPerformed(ActionEvent event)
    {
    }

    /**
     * Validates the page being left, which is the selected page. Every failure branch cancels the
     * event so that the wizard stays on that page, and pages that start work open a progress
     * dialog and then check status.
     */
    public void wizardValidatePage(WizardEvent event)
    {
        if(wizard.getSelectedPage() == menuPage)
        {
            // Both path pages are re-enabled before makeSelection disables one, so going back to
            // the menu and choosing the other path undoes the earlier choice.
            dbPage.setEnabled(true);
            migPage.setEnabled(true);
            if(menuPanel.isDataValid())
            {
                choice = menuPanel.getChoice();
                makeSelection(menuPanel.getChoice());
            } else
            {
                Alert al = new Alert(oidcaFrame, oidStrings.getMessage("invalidChoice"), 0, 1);
                al.setDefaultButton(1);
                al.setTitle("OID Config Failure");
                al.runAlert();
                al.dispose();
                ((Cancelable)event).cancel();
                Debug.log("Validation Failure!");
            }
        }
        if(wizard.getSelectedPage() == dbPage)
        {
            // The fresh-database path uses credsPage for the directory credentials, so the upgrade
            // credentials page is turned off.
            upgcredsPage.setEnabled(false);
            credsPage.setEnabled(true);
            if(dbPanel.isDataValid())
            {
                Utils.setSID(dbPanel.getDBSid());
                ProgressDialog dlg = new ProgressDialog(oidcaFrame, oidStrings.getMessage("progress"), oidStrings.getMessage("progress"), this);
                // OIDSQL runs catldap.sql and newldap.sql through sqlplus.
                phase = OIDSQL;
                dlg.waitForProcessing();
                // status here comes from doUpgrade; false means catldap.sql or newldap.sql failed.
                if(!status)
                {
                    Alert al = new Alert(oidcaFrame, oidStrings.getMessage("upgradeStatusMsg"), 0, 1);
                    al.setDefaultButton(1);
                    al.setTitle(oidStrings.getMessage("cfgFailure"));
                    al.runAlert();
                    al.dispose();
                    ((Cancelable)event).cancel();
                }
            } else
            {
                Alert al = new Alert(oidcaFrame, oidStrings.getMessage("dbErr"), 0, 1);
                al.setDefaultButton(1);
                al.setTitle("OID Config Failure");
                al.runAlert();
                al.dispose();
                ((Cancelable)event).cancel();
                Debug.log("Validation Failure!");
            }
        }
        if(wizard.getSelectedPage() == migPage)
        {
            // The migration path swaps the two credentials pages the other way round from dbPage.
            upgcredsPage.setEnabled(true);
            credsPage.setEnabled(false);
            if(migPanel.isDataValid())
            {
                upconfig = new UpgConfiguration(cmdArgs, migPanel.getDbSid(), migPanel.getSystemPwd(), migPanel.getOdsPwd(),
                        migPanel.getDBPort(), migPanel.getConnStr(), migPanel.getOldOH());
                // Of the values handled, 1 enables upgPage so that the SQL upgrade runs when that
                // page is left, 0 runs the SQL upgrade at once with upgPage off, and -1 shows a
                // database error and keeps the user here; any other value passes with no action.
                int flag = migPanel.isDBCurrVersion();
                Utils.setSID(migPanel.getDBSid());
                // orasid goes into cmdArgs here because LDIFUPGRADE, unlike CONFIGURATION, does
                // not set it.
                cmdArgs.addStringArgs("orasid", migPanel.getDBSid());
                if(flag == 1)
                {
                    upgPage.setEnabled(true);
                } else
                if(flag == 0)
                {
                    upgPage.setEnabled(false);
                    Debug.log("DB is current version");
                    upconfig = new UpgConfiguration(cmdArgs, migPanel.getDbSid(), migPanel.getSystemPwd(), migPanel.getOdsPwd(),
                            migPanel.getDBPort(), migPanel.getConnStr(), migPanel.getOldOH());
                    Utils.setSID(migPanel.getDBSid());
                    cmdArgs.addStringArgs("orasid", migPanel.getDBSid());
                    ProgressDialog dlg = new ProgressDialog(oidcaFrame, oidStrings.getMessage("upgrade"), oidStrings.getMessage("upgprogress"), this);
                    phase = SQLUPGRADE;
                    dlg.waitForProcessing();
                    if(!status)
                    {
                        Alert al = new Alert(oidcaFrame, oidStrings.getMessage("upgradeStatusMsg"), 0, 1);
                        al.setDefaultButton(1);
                        al.setTitle(oidStrings.getMessage("cfgFailure"));
                        al.runAlert();
                        al.dispose();
                        ((Cancelable)event).cancel();
                    }
                } else
                if(flag == -1)
                {
                    Alert al = new Alert(oidcaFrame, oidStrings.getMessage("dbErr"), 0, 1);
                    al.setDefaultButton(1);
                    al.setTitle("OID Config Failure");
                    al.runAlert();
                    al.dispose();
                    ((Cancelable)event).cancel();
                }
            } else
            {
                Alert al = new Alert(oidcaFrame, oidStrings.getMessage("dbErr"), 0, 1);
                al.setDefaultButton(1);
                al.setTitle("OID Config Failure");
                al.runAlert();
                al.dispose();
                ((Cancelable)event).cancel();
            }
        }
        // Runs the same SQLUPGRADE phase as the flag 0 branch, for a database whose version check
        // enabled this page.
        if(wizard.getSelectedPage() == upgPage)
        {
            ProgressDialog dlg = new ProgressDialog(oidcaFrame, oidStrings.getMessage("upgrade"), oidStrings.getMessage("upgprogress"), this);
            phase = SQLUPGRADE;
            dlg.waitForProcessing();
            if(!status)
            {
                Alert al = new Alert(oidcaFrame, oidStrings.getMessage("upgradeStatusMsg"), 0, 1);
                al.setDefaultButton(1);
                al.setTitle(oidStrings.getMessage("cfgFailure"));
                al.runAlert();
                al.dispose();
                ((Cancelable)event).cancel();
            }
        }
        // OID is restarted whichever box is chosen. Only the yes answer runs the USERDATAMIG phase
        // first, and this page never cancels.
        if(wizard.getSelectedPage() == userPage)
            if(userPanel.isDataValid())
            {
                ProgressDialog dlg = new ProgressDialog(oidcaFrame, oidStrings.getMessage("usermig"), oidStrings.getMessage("longtime"), this);
                phase = USERDATAMIG;
                dlg.waitForProcessing();
                upconfig.restartOID();
            } else
            {
                upconfig.restartOID();
            }
        if(wizard.getSelectedPage() == credsPage)
        {
            // On the fresh configuration path the upgrade-only pages are switched off.
            upSubscriberPage.setEnabled(false);
            userPage.setEnabled(false);
            // CONFIGURATION ends the process with exit code 1 if configuration or subscriber setup
            // fails, so status is not checked here.
            doConfiguration();
        }
        if(wizard.getSelectedPage() == upgcredsPage)
        {
            // Both pages are disabled first so that a remote master ends with them off, even if an
            // earlier pass enabled them.
            upSubscriberPage.setEnabled(false);
            userPage.setEnabled(false);
            // A remote master node skips the LDIF upgrade in LDIFUPGRADE and keeps the two
            // following pages disabled. Any other node state enables them.
            if(upconfig.getNodeState() != UpgConfiguration.REMOTE_MASTER)
            {
                upSubscriberPage.setEnabled(true);
                userPage.setEnabled(true);
            }
            ProgressDialog dlg = new ProgressDialog(oidcaFrame, oidStrings.getMessage("upgrade"), oidStrings.getMessage("upgprogress"), this);
            phase = LDIFUPGRADE;
            dlg.waitForProcessing();
            if(!status)
            {
                Alert al = new Alert(oidcaFrame, oidStrings.getMessage("upgradeStatusMsg"), 0, 1);
                al.setDefaultButton(1);
                al.setTitle(oidStrings.getMessage("cfgFailure"));
                al.runAlert();
                al.dispose();
                ((Cancelable)event).cancel();
            }
        }
        // Uses the config built by an earlier phase; an invalid panel or a failed SUBSCRIPTION
        // keeps the user on the page.
        if(wizard.getSelectedPage() == subscriberPage)
            if(subscriberPanel.isDataValid())
            {
                ProgressDialog dlg = new ProgressDialog(oidcaFrame, oidStrings.getMessage("subConf"), oidStrings.getMessage("progress"), this);
                phase = SUBSCRIPTION;
                dlg.waitForProcessing();
                if(!status)
                {
                    Alert al = new Alert(oidcaFrame, oidStrings.getMessage("subscribeStatusMsg"), 0, 1);
                    al.setDefaultButton(1);
                    al.setTitle("OID Config Failure");
                    al.runAlert();
                    al.dispose();
                    ((Cancelable)event).cancel();
                }
            } else
            {
                Alert al = new Alert(oidcaFrame, oidStrings.getMessage("invalidDomainMsg"), 0, 1);
                al.setDefaultButton(1);
                al.setTitle("OID Config Failure");
                al.runAlert();
                al.dispose();
                ((Cancelable)event).cancel();
            }
        if(wizard.getSelectedPage() == upSubscriberPage)
        {
            // config is built in LDIFUPGRADE only when the node isn't a remote master, which is
            // also the only case that enables this page.
            subscriberUpgPanel.setOIDCtx(config.getOIDContext());
            if(subscriberUpgPanel.isDataValid())
            {
                ProgressDialog dlg = new ProgressDialog(oidcaFrame, oidStrings.getMessage("subConf"), oidStrings.getMessage("upgprogress"), this);
                phase = UPGSUBSCRIBER;
                dlg.waitForProcessing();
                if(!status)
                {
                    Alert al = new Alert(oidcaFrame, oidStrings.getMessage("subscribeStatusMsg"), 0, 1);
                    al.setDefaultButton(1);
                    al.setTitle("OID Config Failure");
                    al.runAlert();
                    al.dispose();
                    ((Cancelable)event).cancel();
                }
            } else
            {
                Alert al = new Alert(oidcaFrame, oidStrings.getMessage("invalidDomainMsg"), 0, 1);
                al.setDefaultButton(1);
                al.setTitle("OID Config Failure");
                al.runAlert();
                al.dispose();
                ((Cancelable)event).cancel();
            }
        }
        if(wizard.getSelectedPage() == provisioningPage)
            if(provPanel.isDataValid())
                doProvisioningConfiguration();
            else
            {
                Alert al = new Alert(oidcaFrame, "Passwords do not match", 0, 1);
                al.setDefaultButton(1);
                al.setTitle("OID Config Failure");
                al.runAlert();
                al.dispose();
                ((Cancelable)event).cancel();
            }
    }

    public void wizardViewSelectionChanged(Object object)
    {
    }

    /**
     * Appends the new page's label to the title, so a page labelled X gives "OID Configuration
     * Assistant:X".
     */
    public void wizardSelectionChanged(WizardEvent event)
    {
        WizardPage page = event.getPage();
        wzDialog.setTitle("OID Configuration Assistant:" + page.getLabel());
        wizard.repaint();
    }

    /**
     * System.exit does not return, so cancelling ends the process here with code 1, and finishing
     * ends it below with code 0.
     */
    public void wizardCanceled(WizardEvent event)
    {
        System.exit(1);
    }

    public void wizardFinished(WizardEvent event)
    {
        System.exit(0);
    }

    public void wizardApplyState(WizardEvent event)
    {
    }

    /**
     * Does the work for the phase the caller set and reports only through status or by exiting the
     * process; a phase with no case, such as 0, does nothing.
     */
    public void doProcessing()
    {
        switch(phase)
        {
        case CONFIGURATION:
            try
            {
                // Panel values go into cmdArgs because the Configuration below and
                // doSubscriberConfiguration read the host, the ports and the super-user
                // credentials from there.
                cmdArgs.addStringArgs("gdbname", dbPanel.getGDBName());
                cmdArgs.addStringArgs("orasid", dbPanel.getDBSid());
                cmdArgs.addStringArgs("oidhost", credsPanel.getHost());
                cmdArgs.addStringArgs("oidport", credsPanel.getPort());
                cmdArgs.addStringArgs("oidsslport", credsPanel.getSSLPort());
                cmdArgs.addStringArgs("sudn", credsPanel.getUser());
                cmdArgs.addStringArgs("supwd", credsPanel.getPwd());
                cmdArgs.setBooleanArgs("startOID");
                cmdArgs.setBooleanArgs("provision");
                // The Configuration starts with a fixed admin DN and password;
                // doSubscriberConfiguration later switches it to the sudn and supwd entered on
                // credsPanel.
                config = new Configuration(cmdArgs, "cn=orcladmin", "welcome", cmdArgs.getStringArgs("oidhost"), cmdArgs.getStringArgs("oidport"), cmdArgs.getStringArgs("oidsslport"), null, false);
                if(!config.configureOID())
                    System.exit(1);
                status = doSubscriberConfiguration();
                // A failed configuration, subscriber setup or ConfigException ends the process with
                // exit code 1.
                if(!status)
                    System.exit(1);
            }
            catch(ConfigException ce)
            {
                ce.printStackTrace();
                System.exit(1);
            }
            break;

        case SUBSCRIPTION:
            status = doSubscriberConfiguration();
            break;

        case SQLUPGRADE:
            status = upconfig.doSQLUpgrade();
            break;

        case LDIFUPGRADE:
            // Same cmdArgs setup as CONFIGURATION, but taken from migPanel and upgcredsPanel;
            // orasid was already stored when the migration page validated.
            cmdArgs.addStringArgs("gdbname", migPanel.getGDBName());
            Debug.log("GDB Name " + migPanel.getGDBName());
            cmdArgs.addStringArgs("oidhost", upgcredsPanel.getHost());
            cmdArgs.addStringArgs("oidport", upgcredsPanel.getPort());
            cmdArgs.addStringArgs("oidsslport", upgcredsPanel.getSSLPort());
            cmdArgs.addStringArgs("sudn", upgcredsPanel.getUser());
            cmdArgs.addStringArgs("supwd", upgcredsPanel.getPwd());
            cmdArgs.setBooleanArgs("startOID");
            cmdArgs.setBooleanArgs("provision");
            upconfig.setCmdArgs(cmdArgs);
            // This is the same node-state test as on upgcredsPage: a remote master only starts OID
            // and runs no LDIF upgrade.
            if(upconfig.getNodeState() != UpgConfiguration.REMOTE_MASTER)
            {
                try
                {
                    // Unlike CONFIGURATION, binds as the entered super-user DN and passes
                    // upconfig's change-log state as the last argument.
                    config = new Configuration(cmdArgs, cmdArgs.getStringArgs("sudn"), "welcome", cmdArgs.getStringArgs("oidhost"), cmdArgs.getStringArgs("oidport"), cmdArgs.getStringArgs("oidsslport"), null, upconfig.getChgLogState());
                }
                catch(ConfigException ce)
                {
                    ce.printStackTrace();
                    System.exit(1);
                }
                upconfig.setCmdArgs(cmdArgs);
                upconfig.setConfig(config);
                upconfig.doLDIFUpgrade();
            } else
            {
                // This shorter constructor sits outside any try, so it declares no checked
                // ConfigException; config is built here only to start OID.
                config = new Configuration(cmdArgs, cmdArgs.getStringArgs("sudn"), "welcome", cmdArgs.getStringArgs("oidhost"), cmdArgs.getStringArgs("oidport"));
                config.startOID(false);
            }
            break;

        case OIDSQL:
            doUpgrade();
            break;

        case USERDATAMIG:
            upconfig.doUserDataMigration();
            break;

        case UPGSUBSCRIBER:
            upconfig.doSubscriberUpgrade(subscriberUpgPanel.getSubscriberDN());
            break;
        }
    }

    /**
     * Opens the progress dialog for the CONFIGURATION phase, the one phase started outside the
     * inline blocks of wizardValidatePage.
     */
    private void doConfiguration()
    {
        ProgressDialog dlg = new ProgressDialog(oidcaFrame, oidStrings.getMessage("config"), oidStrings.getMessage("progress"), this);
        phase = CONFIGURATION;
        dlg.waitForProcessing();
    }

    /**
     * Runs two sqlplus sessions from the orahome in cmdArgs, feeds each its list of input lines,
     * and leaves true in status only when both report success.
     */
    private void doUpgrade()
    {
        String orahome = cmdArgs.getStringArgs("orahome");
        String connectstring;
        if(System.getProperty("os.name").startsWith("Windows"))
            connectstring = "\"/as sysdba\"";
        else
            connectstring = "/as sysdba";
        // The first session connects as sysdba and runs catldap.sql, and exit then ends sqlplus.
        String inpcmds[] = {
            "@" + orahome + "/rdbms/admin/catldap.sql", "exit;"
        };
        // The newldap.sql step only runs once catldap.sql has succeeded
        if(Utils.execSecureCmd(new String[] {
            orahome + "/bin/sqlplus", connectstring
        }, inpcmds))
            status = true;
        else
        {
            status = false;
            return;
        }
        // The second session starts with /nolog and connects as system with dbPanel's system
        // password, which newldap.sql also receives as its argument.
        String newldapcmds[] = {
            "connect system/" + dbPanel.getSystemPwd(), "@" + orahome + "/ldap/admin/newldap.sql " + dbPanel.getSystemPwd(), "exit;"
        };
        if(Utils.execSecureCmd(new String[] {
            orahome + "/bin/sqlplus", "/nolog"
        }, newldapcmds))
            status = true;
        else
            status = false;
    }

    /**
     * Creates the default subscriber under config's OID context, then switches config to the
     * super-user credentials in cmdArgs. Returns true when every step finishes, and false after
     * printing any exception.
     */
    private boolean doSubscriberConfiguration()
    {
        try
        {
            String domaindetails[] = Util.getDefaultSubscriber();
            // The second element comes first: a result of {"x", "y"} gives the name y.x.
            String domainname = domaindetails[1] + "." + domaindetails[0];
            SubscriberCreation sc = new SubscriberCreation(domainname);
            sc.createInstall(config.getOIDContext(), cmdArgs.getStringArgs("orahome"));
            config.setUser(cmdArgs.getStringArgs("sudn"));
            config.setPwd(cmdArgs.getStringArgs("supwd"));
            config.setSuperCreds();
            // && binds tighter than ||, so OID restarts on the configuration path, or on the
            // upgrade path for a stand-alone node. upconfig is read only when choice is 100, so it
            // may be null on the configuration path.
            if(choice == 103 || choice == 100 && upconfig.getNodeState() == UpgConfiguration.STAND_ALONE)
                config.restartOID();
            // An exception in any earlier step skips cleanUp as well.
            config.cleanUp();
            return true;
        }
        catch(Exception e)
        {
            System.err.println("UtilException encountered");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers DIP through ProvConfiguration with config's OID context and the super-user
     * password and orahome from cmdArgs, so config must already exist.
     */
    private void doProvisioningConfiguration()
    {
        provConfig = new ProvConfiguration(config.getOIDContext(), cmdArgs.getStringArgs("supwd"), cmdArgs.getStringArgs("orahome"));
        provConfig.registerDIP();
    }

    /**
     * Disables the page for the path not taken: 100 turns off dbPage and 103 turns off migPage,
     * and any other value changes nothing. The parameter shadows the choice field, which callers
     * set themselves.
     */
    private void makeSelection(int choice)
    {
        switch(choice)
        {
        case 100: 
            dbPage.setEnabled(false);
            break;

        case 103: 
            migPage.setEnabled(false);
            break;
        }
    }
}
