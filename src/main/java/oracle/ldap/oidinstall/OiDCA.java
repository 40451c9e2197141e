/*
 * Command-line driver for setting up a directory server: the constructor parses the options, opens
 * the debug log under /orahome, and builds the message strings and Utils from the parsed options.
 * In progress-only mode it first probes the LDAP and SSL ports and exits 1 if either one accepts a
 * connection. start() optionally runs the database assistant, then hands off to exactly one mode:
 * default-subscriber creation, silent configuration, stand-alone or progress-only. The silent path
 * runs configureOID, then optional subscriber creation, then optional restart, and finishes with
 * setSuperCreds and cleanUp, in that order.
 */
package oracle.ldap.oidinstall;

import java.io.IOException;
import java.net.Socket;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.ldap.InitialLdapContext;

import oracle.ldap.util.SubscriberCreation;
import oracle.ldap.util.Util;
import oracle.ldap.util.UtilException;
import oracle.ldap.util.jndi.ConnectionUtil;

/**
 * the main program
 */
public class OiDCA {
   /**
    * Filled in by the constructor before any other method runs; every mode and helper reads its
    * options from this one object.
    */
   private CmdlineArgs cmdArgs = new CmdlineArgs();
   private Configuration config;
   private OIDStrings oidStrings;

   /**
    * constructor
    */
   OiDCA(String[] args) {

      // The option definitions are set up on the same object before parseArgs reads the actual
      // arguments.
      cmdArgs.initArgs(cmdArgs);

      try {
         // A bad option raises IllegalOptionException; the handler below only logs the message and
         // ends the process with -1.
         cmdArgs.parseArgs(args);
		
	 	 // The debug flag only picks the log level (1 or 0); the log file is oidca.log under
	 	 // orahome's ldap/install directory either way.
	 	 if (cmdArgs.getBooleanArgs("debug"))
     		Debug.init(cmdArgs.getStringArgs("orahome")+"/ldap/install/oidca.log", 1);
	 	 else
     		Debug.init(cmdArgs.getStringArgs("orahome")+"/ldap/install/oidca.log", 0);

		// This check runs in the constructor, so progress-only mode stops before start() if a port
		// is taken.
		if (cmdArgs.getBooleanArgs("progressonly")){
			String oidPort="";
			// a successful connect means the port is already in use
			try{
				oidPort=cmdArgs.getStringArgs("oidport");
				// A successful connect means something is already listening. For example, with
				// /oidport 389 held by another server, this prints "Port 389 is not available."
				// and exits 1. A refused connect throws IOException, which is swallowed, and the
				// port counts as free.
				Socket cs=new Socket(cmdArgs.getStringArgs("oidhost"),
					(new Integer(oidPort)).intValue());
				cs.close();
				System.out.println("Port "+oidPort+" is not available.");
				System.exit(1);
			}
			catch(IOException excp){	
			}

			// The same probe for the SSL port; it is reached only when the plain port was free.
			try{
				oidPort=cmdArgs.getStringArgs("oidsslport");
				Socket cs=new Socket(cmdArgs.getStringArgs("oidhost"),
					(new Integer(oidPort)).intValue());
				cs.close();
				System.out.println("Port "+oidPort+" is not available.");
				System.exit(1);
			}
			catch(IOException excp){	
			}
		}
   
         
      } catch (IllegalOptionException exp) {
         
         Debug.log(exp.getMessage());
         System.exit(-1);
      }

      oidStrings = new OIDStrings();
      // The Utils instance is not kept; its constructor only receives the parsed options.
      new Utils(cmdArgs);
   }

   /**
    * main driver
    * @param args command line arguments
    */
   public static void main(String[] args) {
 
      OiDCA oidca = new OiDCA(args);
      oidca.start();
      // This exit is reached only when the chosen mode returns. The silent and default-subscriber
      // modes end the process themselves.
      System.exit(0);
   }

   /**
    * progress only
    */
   public void doProgressonly() {
      OIDProgressOnly op = new OIDProgressOnly(cmdArgs, oidStrings);
      op.configure();
   }

   /**
    * stand alone
    */
   public void doStandAlone() {
      OIDStandAlone os = new OIDStandAlone(cmdArgs, oidStrings);
      os.configure();
   }

   /**
    * silent configuration
    */
   public void doSilent() {

      try {
         Debug.log("silent configuration");
         // The superuser DN comes from /sudn. The password argument is the literal "welcome", not
         // a command-line value: the superuser password of a directory not yet configured.
         // setSuperCreds sets /supwd afterwards.
         Configuration config = new Configuration(cmdArgs, cmdArgs.getStringArgs("sudn"), "welcome", 
            cmdArgs.getStringArgs("oidhost"), 
            cmdArgs.getStringArgs("oidport"), 
            cmdArgs.getStringArgs("oidsslport"), null, false);
         // Must run before the subscriber steps, which create entries through
         // config.getOIDContext().
         config.configureOID();
  		
         if (cmdArgs.getBooleanArgs("subscribe")) {
            // Creates the parent dc=com before o=DEFAULT SUBSCRIBER,dc=com, because the second DN
            // lies under the first.
            if (cmdArgs.getBooleanArgs("vobs")) {
               Attributes entryattrs1 = new BasicAttributes(true);
               Attributes entryattrs2 = new BasicAttributes(true);
 
               BasicAttribute domainattr = new BasicAttribute("objectclass","domain");
               BasicAttribute orgattr = new BasicAttribute("objectclass", "organization");
 
               entryattrs1.put(domainattr);
               entryattrs2.put(orgattr);

               try {
                  config.getOIDContext().createSubcontext("dc=com", entryattrs1);
                  config.getOIDContext().createSubcontext("o=DEFAULT SUBSCRIBER,dc=com", entryattrs2);
               }
               catch (Exception ne) {
                  // A failure of either create is only printed; createInstall below still runs
                  // against the fixed subscriber DN.
                  System.out.println("Error creating entry");
               }
 
               SubscriberCreation sc1 = new SubscriberCreation("o=DEFAULT SUBSCRIBER,dc=com");
               sc1.createInstall(config.getOIDContext(), 
                  cmdArgs.getStringArgs("orahome"));
            }
            else {
               // Without /vobs, the subscriber DN is whatever Util.getDomain() returns, and that
               // value is also logged.
               SubscriberCreation sc = new SubscriberCreation(Util.getDomain());
               Debug.log("Domain name "+Util.getDomain()+" is used to create the subscriber");
               sc.createInstall(config.getOIDContext(), 
                  cmdArgs.getStringArgs("orahome"));
            }
         }
			if (cmdArgs.getBooleanArgs("startOID")) {
         		config.restartOID();
      		}

      		// setSuperCreds and cleanUp run last and are skipped when any earlier step throws.
      		config.setSuperCreds();
  			config.cleanUp();
      } catch (UtilException exp) {
         System.err.println("UtilException encountered");
			exp.printStackTrace();
	 		System.exit(1);

	  } catch (Exception e) {
		 // Any other exception gets the same message and stack trace and ends the process with 1.
		 System.err.println("UtilException encountered");
		 e.printStackTrace();
		 System.exit(1);
      }
	 	
      // Silent mode ends the process itself on success, with status 0.
      System.exit(0);
   }

   /**
    * start
    */
   public void start() {
  		
       // /dbca runs launch.exe for the /orasid database before any mode is chosen. A failure is
       // only printed and the selected mode still runs.
       if (cmdArgs.getBooleanArgs("dbca")) {
          // The SID is set before launch.exe runs.
          Utils.setSID(cmdArgs.getStringArgs("orasid"));
		    // The arguments are launch.exe from orahome's bin, the ldap/postcfg directory, and the
		    // script name OiDdbassist.cl.
		    String[] cmdArray = {(cmdArgs.getStringArgs("orahome")+"/bin/launch.exe"), 
	           (cmdArgs.getStringArgs("orahome")+"/ldap/postcfg"), "OiDdbassist.cl"};
		    if (!Utils.runUtility(cmdArray, true)) {
			    System.out.println("DBCA Failed");
		    }
       }

       // Mode precedence: createDefaultSubscriber, then silent, then stand-alone, then
       // progress-only. This mode exits 1 when creation failed.
       if (cmdArgs.getBooleanArgs("createDefaultSubscriber")) {
          try {
  		       createDefSub();
          }
          catch (Exception e) {
             // Any exception from createDefSub, including a failed bind, lands here and ends the
             // process with 1.
             System.out.println("Cannot create subscriber under "+cmdArgs.getStringArgs("subscriberDN"));
             System.exit(1);
          }
		    System.exit(0);
      } else if (cmdArgs.getBooleanArgs("silent")) {
         doSilent();
      } else if (!cmdArgs.getBooleanArgs("progressonly")) {
         doStandAlone();
      } else {
         doProgressonly();
      }
   }
	
/**
 * Synopsis  $ORACLE_HOME/bin/oidca  <br>
     /createDefaultSubscriber    [/help]    /host <OID host name>   /port <OID port number>  /userDN <DN of user> /userPwd <Password> /subscriberDN <DN of the subscriber>  <br>
  <p> <b> Example:</b><br>
  $ORACLE_HOME/bin/oidca  /createDefaultSubscriber    [/help]    /host myhost    /port 389 /userDN "cn=orcladmin"  /userPwd welcome /subscriberDN "dc=oracle,dc=com"<br>

 */

    private void createDefSub() throws Exception
     {
	String host = cmdArgs.getStringArgs("host");
	String portstring = cmdArgs.getStringArgs("port");
	String userDN = cmdArgs.getStringArgs("userDN");
	String userPwd = cmdArgs.getStringArgs("userPwd");
	String subDN = cmdArgs.getStringArgs("subscriberDN");
   // orahome is not part of the NO_VALUE check below; only the five connection and subscriber
   // options are required.
   String orahome = cmdArgs.getStringArgs("orahome");
       // "NO_VALUE" marks an option that was not given: the usage is printed and the process
       // ends with 1.
       if (host.equals("NO_VALUE") ||
	       portstring.equals("NO_VALUE") ||
		    userDN.equals("NO_VALUE") ||
		    userPwd.equals("NO_VALUE") ||
		    subDN.equals("NO_VALUE")) {
	    subUsage();
	    System.exit(1);
       }
     InitialLdapContext oidCtx =null;


  	try
  	{
  		// Binds as userDN with userPwd on host:port; a NamingException is printed and rethrown to
  		// start().
  		oidCtx= ConnectionUtil.getDefaultDirCtx(host,portstring,userDN,userPwd);
  	}
  	catch (NamingException ne)
  	{
  		System.out.println("Subscriber Creation - cannot create DirContext");
		ne.toString();
  		throw ne;
  	}

     try
  	{
  		SubscriberCreation sc = new SubscriberCreation(subDN);
  		// A UtilException from default-subscriber creation is rethrown to start(), which exits 1.
  		sc.createDefault(oidCtx, orahome);
  	}
  	catch(UtilException ue)
  	{
  		ue.toString();
  		throw ue;
  	}

   }


   /**
    * Prints to standard output; called only from createDefSub, just before it exits 1.
    */
   private void subUsage()
   {
      System.out.println("Usage:");
      System.out.println();
      System.out.println("$ORACLE_HOME/bin/oidca");
      System.out.println();
      System.out.println("    /createDefaultSubscriber");
      System.out.println("    [/help]");
      System.out.println("    /host          <OID host name>");
      System.out.println("    /port          <OID port number>");
      System.out.println("    /userDN        <DN of user creating the subscriber");
      System.out.println("    /userPwd       <Password of user>");
      System.out.println("    /subscriberDN  <DN of the subscriber>");
      System.out.println();
	System.out.println("Example:  oidca /createDefaultSubscriber /host myhost /port 389 /userDN \"cn=orcladmin\" /userPwd welcome /subscriberDN \"dc=oracle,dc=com\"");
	System.out.println();

   }

}
