/*
 * Runs the directory configuration without wizard pages. configure sets the phase and waits on a
 * progress dialog, and doProcessing branches on that phase. In the configuration phase it builds a
 * Configuration from cmdArgs values, configures the directory, optionally sets up the default
 * subscriber, and then exits the process with status 0 on success or 1 on failure.
 */
package oracle.ldap.oidinstall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.wizard.BaseWizard;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardPage;
import oracle.ldap.util.SubscriberCreation;
import oracle.ldap.util.Util;
import oracle.net.config.ConfigException;

public class OIDProgressOnly extends OIDGui implements 
  ActionListener, ProgressDialogIF
{
  private static final int  CONFIGURATION = 1;
  private static final int  SUBSCRIPTION  = 2;

  private WizardPage        subscriberPage;
  private WizardPage        donePage;
  private WizardDialog      wzDialog;
  private BaseWizard        wizard;
  private Configuration     config;
  private String            ohome;
  private CmdlineArgs       cmdArgs;
  private int               phase;
  private boolean           status = false ;
  private ProvConfiguration provConfig;

  OIDProgressOnly( CmdlineArgs c, OIDStrings str)
  {

    super( c, str );
    ohome = c.getStringArgs("orahome");
    cmdArgs = c;
  }

  public void configure()
  {
    // Does nothing unless the config flag is set.
    if ( cmdArgs.getBooleanArgs("config"))
    {
      ProgressDialog progDlg = new ProgressDialog(
                oidcaFrame,
                oidStrings.getMessage("config"),
                oidStrings.getMessage("progress"),
                    this);
      // phase is set before waitForProcessing so doProcessing sees CONFIGURATION whenever it runs.
      phase = CONFIGURATION;
      progDlg.waitForProcessing();
    }
  }

  public void actionPerformed(ActionEvent e)
  {
  }

  public void doProcessing()
  {
    switch(phase)
    {
      case CONFIGURATION:
         try
         {
           config = new Configuration(
              cmdArgs,
              cmdArgs.getStringArgs("sudn"),
              "welcome",
              cmdArgs.getStringArgs("oidhost"),
              cmdArgs.getStringArgs("oidport"),
              cmdArgs.getStringArgs("oidsslport"),
              null, false);

           config.configureOID();

           // Subscriber setup runs only after configureOID returns without throwing, and a false
           // result ends the process with status 1.
           if (cmdArgs.getBooleanArgs("subscribe"))
           {
             status = doSubscriberConfiguration();
             if (!status)
             {
                System.exit(1);
             }
           }
           // Success also ends the JVM, so control never comes back out of this branch normally.
           System.exit(0);
         } catch (ConfigException ce)
         {
           ce.printStackTrace();
           System.exit(1);
         }
         break;
      case SUBSCRIPTION:
         status = doSubscriberConfiguration();
         break;
    }
  }

  /**
   * Needs config already built by the configuration phase, because it uses its directory context.
   * It passes that context and orahome to createInstall, restarts only when startOID is set, then
   * calls setSuperCreds and cleanUp. Any exception along the way prints a trace and gives false,
   * including a default subscriber array shorter than two elements.
   */
  private boolean doSubscriberConfiguration()
  {
    try
    {
      String[] userDN = Util.getDefaultSubscriber();
      Debug.log("Domain: " + userDN[0]);
      Debug.log("Subscriber: " + userDN[1]);
      Debug.log("Context: " + config.getOIDContext());
      Debug.log("ohome: " + ohome);

      SubscriberCreation subCreation =
      new SubscriberCreation(Util.getDomain());
      Debug.log("Domain name " + Util.getDomain() + 
                " is used for subscriber creation");
      subCreation.createInstall(config.getOIDContext(),
      cmdArgs.getStringArgs("orahome"));
      if ( cmdArgs.getBooleanArgs("startOID") == true)
      {
        config.restartOID();
      }
      config.setSuperCreds();
      config.cleanUp();
      return true;
    } catch (Exception excp)
    {
      System.err.println("UtilException encountered");
      excp.printStackTrace();
    }
    return false;
  }


  private void doProvisioningConfiguration()
  {
    provConfig = new ProvConfiguration( 
       config.getOIDContext(), cmdArgs.getStringArgs("supwd"),
       cmdArgs.getStringArgs("orahome"));
    provConfig.registerDIP();
  }
}
