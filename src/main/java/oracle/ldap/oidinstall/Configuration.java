/*
 * Sets up a directory server during installation and loads its schema, context and integration
 * data over one LDAP context. The full constructor can start the server through external commands.
 * It then binds with retries, loads an SSL port substitution file, and builds and saves a Config
 * that the schema and context helpers share. configureOID then runs the loading steps in a fixed
 * order: integration schema, Oracle schema, root context, an ldapmodify ACI file, then integration
 * profiles. Every LDAP step reads the shared oidCtx, and restartOID replaces that context with an
 * anonymous bind.
 */
package oracle.ldap.oidinstall;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributesException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SchemaViolationException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.meter.BoundedRangeModelImpl;
import oracle.ldap.util.LDIFReader;
import oracle.ldap.util.LDIFRecord;
import oracle.ldap.util.Util;
import oracle.net.config.Config;
import oracle.net.config.ConfigException;
import oracle.net.config.OracleContext;
import oracle.net.config.OracleSchema;
import oracle.net.config.RootOracleContext;

public class Configuration
{
    static BufferedFrame f;
    static boolean oidschema = false, oidcontext = false, dipschema = false;
    /**
     * Built, bound and saved only by the full constructor, then handed to OracleSchema and
     * RootOracleContext; it stays null after the short constructor.
     */
    private Config config;
    private static BoundedRangeModelImpl brmi;
    private static int brmivalue;

    private String ohome;
    /**
     * Shared by every LDAP operation here; it may come from the caller, from the constructor's
     * bind retries, or from the anonymous binds in restartOID.
     */
    private DirContext oidCtx;
    private String oidHost;
    private String oidPort;
    private String oidSSLPort;
    private String oidDn;
    /**
     * Holds the bind password until the end of the full constructor, which overwrites it with the
     * supwd argument; setSuperCreds and getPwd see that later value.
     */
    private String oidPwd;
    /**
     * Keeps the original bind password after oidPwd is overwritten, so ldapmodify in configureOID
     * still authenticates as oidDn.
     */
    private String bindPwd;
    private String gdbName;
    private String orasid;
    private String apacheHost;
    private String apachePort;

    /**
     * Empty until createOracleContext sets it to the found root context name or to
     * cn=OracleContext.
     */
    private String contextDn;
    private OIDStrings oidstrings;

    /**
     * Passed to Config as the authentication mode for both construction and bind.
     */
    private static final int SIMPLE = 1;

    
    /**
     * Copies only the install paths and connection values; it binds nothing and builds no Config,
     * so oidCtx and config stay null.
     */
    Configuration(CmdlineArgs args, String userDn, String pwd, String host,
		  String port)
    {
	this.ohome = new String (args.getStringArgs("orahome"));
	this.orasid = new String (args.getStringArgs("orasid"));
	this.oidHost = host;
	this.oidPort = port;
	this.oidDn = userDn;
	this.oidPwd = pwd;
        this.oidstrings = new OIDStrings();
    }

    /**
     * Order matters: set the SID, optionally start the server, obtain a context, load the SSL
     * ports, then build the Config before oidPwd is replaced.
     */
    Configuration(CmdlineArgs args, String userDn, String pwd, String host,
		  String port, String portSSL, DirContext oidCtx, boolean debug) 
        throws ConfigException
    {
        this.oidstrings = new OIDStrings();
	this.ohome = new String (args.getStringArgs("orahome"));
	this.orasid = new String (args.getStringArgs("orasid"));
	this.apacheHost = new String(args.getStringArgs("apachehost"));
	this.apachePort = new String(args.getStringArgs("apacheport"));
	this.oidCtx = oidCtx;
	this.oidHost = host;
	this.oidPort = port;
	this.oidSSLPort = portSSL;
	this.oidDn = userDn;
	this.oidPwd = pwd;
	this.bindPwd = pwd;
	this.gdbName = args.getStringArgs("gdbname");
        
        Utils.setSID(orasid);

        // The debug flag becomes startOID's ssl parameter, so false adds " -l false" to the server
        // flags.
        if(args.getBooleanArgs("startOID"))
	    startOID(debug);
		// Binds only while no context was passed in or obtained, at most 5 tries. The 5 s sleep
		// also follows a successful bind, so one try costs 5 s and five failures cost 25 s.
		for (int ii=0; ii< 5 && this.oidCtx == null; ii++) {
			this.oidCtx=Utils.bind(oidHost, new Integer(oidPort), 
						oidDn, pwd);
			try
			{
				Thread.sleep(5000);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex.printStackTrace(Debug.getStream());
			}
		}
		// With no context after the retries the installer stops here with status 1.
		if (this.oidCtx==null) {
			System.out.println("Could not contact OID server.");
			Debug.log("Could not contact OID server.");
			System.exit(1);
		}	
		if (this.oidCtx==null) { 
				Debug.log("Ctx is null" );
		} else { 
				Debug.log("Ctx is not null" );
		}


/* --- Add s_sslport and s_nonsslport --- */
        try
        {
            // The substitution list alternates placeholder and value: index 0/1 maps s_nonsslport
            // to oidPort, and 2/3 maps s_sslport to portSSL. A failure here is only logged, and
            // setup continues.
            Vector v = new Vector(4);
            v.insertElementAt("s_nonsslport", 0);
            v.insertElementAt(oidPort, 1);
            v.insertElementAt("s_sslport", 2);
            v.insertElementAt(portSSL, 3);
            Util.subAndLoadLdif (this.oidCtx,
                  args.getStringArgs("orahome") + System.getProperty("file.separator") + "ldap" +
        	  System.getProperty("file.separator") + "install" +
            	  System.getProperty("file.separator") + "oidssl.sbs", v);
        }
	catch(Exception ex)
	{
	    ex.printStackTrace();
	    ex.printStackTrace(Debug.getStream());
	    System.out.println("Exception during adding SSL configset");
	    Debug.log("Exception during adding SSL configset");
	}
/* --- End of SSL configsets --- */

	/*
	 * Create a Config reflecting the values of host, port, 
	 * portssl, dn and pwd passed in to argument, so that the 
	 * schema and context can be created and upgraded.
	 */
	
	 String[] connParams = {userDn, oidPwd};
	 // A single entry of the form host:port:sslport, e.g. host h, 389 and 636 give "h:389:636".
	 String[] dirServ = {oidHost + ":" + oidPort + ":" + portSSL};
	 config = new Config(args.getStringArgs("orahome"), SIMPLE, connParams);

	 config.setDirectoryServers(dirServ);
	 config.setDirectoryType("OID");
	 config.setDefaultOracleContext("");
	 config.bind(SIMPLE, connParams);
	 // The Config is bound with the original credentials and saved before oidPwd is swapped.
	 config.save();

	this.oidPwd = args.getStringArgs("supwd");
    }

    
    public Config getConfig() {
	return config;
    }
    /**
     * Performs two independent replaces on the entry named by a single space. Each is skipped when
     * its value equals the literal it is compared with, and each failure is only logged, so one
     * can succeed without the other.
     */
    public void setSuperCreds(){

	if(!oidDn.equals("cn=orcladmin"))
	    try
	    {

		ModificationItem[] attrsmod = new ModificationItem[1];
		BasicAttribute battr = new BasicAttribute("orclsuname", oidDn);

		attrsmod[0] = new ModificationItem (DirContext.
						    REPLACE_ATTRIBUTE, battr);
		 oidCtx.modifyAttributes(" ", attrsmod);

	    }
	    catch(Exception ex)
	    {
		ex.printStackTrace();
		System.out.println("Exception durimg superDN modification");
		Debug.log("Exception durimg superDN modification");
	    }
	if(!oidPwd.equals("welcome"))
	    try
	    {

		ModificationItem[] attrsmod = new ModificationItem[1];
		BasicAttribute battr = new 
		    BasicAttribute("orclsupassword", 
				   oidPwd);
		attrsmod[0] = new ModificationItem (DirContext.
						    REPLACE_ATTRIBUTE, battr);
		 oidCtx.modifyAttributes(" ", attrsmod);

	    }
	    catch(Exception ex)
	    {
		ex.printStackTrace();
		System.out.println("Exception durimg pwd modification");
		Debug.log("Exception durimg pwd modification");
	    }

    }
    /**
     * If the schema exists, logs its versions, upgrades it when not current and logs again;
     * otherwise creates it. An IOException during upgrade is only logged, while a ConfigException
     * reaches the caller.
     */
    public  void createOracleSchema() throws ConfigException
    {
	String[][] schemaVersion;

	Debug.log ("Creating Oracle Schema");
	System.out.println("Creating Oracle Schema");
	OracleSchema os = new OracleSchema( config );
	
	/*
	 * Check whether Oracle Schema already exists, 
	 * if so, is it old, do we need to upgrade, 
	 */
	
	if( os.exists() ) {
	    schemaVersion = os.getVersions();
	    // Logs the first two columns of each version row.
	    for( int i=0; i<schemaVersion.length; ++i )
		Debug.log ("   " + schemaVersion[i][0] + ": " +
		  schemaVersion[i][1]); 
		 
	    try {
		if (os.isUpToDate()){
		    Debug.log( "Oracle Schema Up to date");
		} else{
		    Debug.log( "Upgrading Oracle Schema");
		    os.upgrade();
		    schemaVersion = os.getVersions();	    
		    for( int i=0; i<schemaVersion.length; ++i )
			Debug.log( "   " + schemaVersion[i][0] + ": " + 
		      schemaVersion[i][1] );
		}	
	    } catch( IOException ex ) {
		Debug.log("IOException: " + ex);
	    }
	}
	
	/*
	 * No existing schema - let's create one.
	 */

	else {
	    Debug.log( "No existing Schema - Creating new Oracle Schema" );
	     os.create();
	}
    }

    /**
     * Looks for an existing root context with a subtree search from the empty base. It then either
     * upgrades and re-seeds that context, or creates cn=OracleContext.
     */
    public void createOracleContext() throws ConfigException {
	
	SearchControls ctls = new SearchControls();
	ctls.setSearchScope( SearchControls.SUBTREE_SCOPE );
	
	NamingEnumeration ne;
	
	System.out.println("Creating Root Oracle Context");
	Debug.log("Creating Root Oracle Context");

	contextDn = "";
	// Any search failure is swallowed and leaves contextDn empty, which sends control to the
	// create branch.
	try{
	    ne = oidCtx.search( "", "objectclass=orclrootcontext", ctls );
	    if( ne.hasMore() ) {
		SearchResult next = (SearchResult) ne.next();
		contextDn = next.getName();
		Debug.log( contextDn );
	    }
	}catch ( Exception ex ){}
	
	/*
	 * An OracleContext already exists
	 */
	
	if( ! contextDn.equals("") ) {
	    Debug.log ("Root Oracle Context already exists.");
	    
	    try {
		OracleContext oc = new RootOracleContext( config );
		if ( oc.exists() ) {
		    Debug.log ("   This Oracle Context already exists.");
		    Debug.log ("   The version is: " +
			       oc.getVersion());
		    Debug.log ("Checking if this Oracle Context " +
			       "is up to date...");
		    if ( oc.isUpToDate() ) {
			Debug.log ("   This Oracle " +
				   "Context is up to date.");
		    } else {
			Debug.log ("   This Oracle" +
				   " Context is NOT up to date.");
			oc.upgrade();
		    }

		    /*
		     * Up to date or just upgraded, we will
		     * reapply oidRootContextUpgradeFrom90000Common.sbs
		     */

		    Vector v = new Vector(2);
		    // Maps s_OracleContextDN to the found name; the reload runs whether the context was
		    // already current or just upgraded, but only when oc.exists() is true.
		    v.insertElementAt("s_OracleContextDN", 0);
		    v.insertElementAt(contextDn, 1);

		    Util.subAndLoadLdif (oidCtx,
			  ohome +
			  System.getProperty("file.separator")
			  + "ldap" +
			  System.getProperty(
			         "file.separator")
			  + "install" +
			  System.getProperty("file.separator")
			  + "oidRootContextUpgradeFrom90000Common.sbs", v 
			       );
		}
	    } catch (Exception ex) {
	      System.exit(1);
	    }
	} 
	/*
	 * No OracleContext at top level - Create one then
	 */
	else {
	    Debug.log ("Root Oracle Context does NOT exist.");
	    // Set before create(), so getCtxDn returns this name even if create() throws.
	    contextDn = "cn=OracleContext";
	    
	    RootOracleContext oc;
	    oc = new RootOracleContext( config );
	    
		
	    oc.create();
	}
    }


    /**
     * Applies every record of ldap/admin/odi.ldif under ohome through Utils.performLDAPOprn. An
     * open failure or an IOException while reading exits with status 1, and the reader is closed
     * only after the last record.
     */
    public void createDIPSchema()
    {
    	Debug.log("Adding/Upgrading Directory Integration Platform schema.");
		String fpath = new String( ohome + System.getProperty("file.separator")
										   + "ldap" +
										   System.getProperty("file.separator")
										   + "admin" +
										   System.getProperty("file.separator")
										   + "odi.ldif");
		LDIFReader ldif = null;
		try
		{
			ldif = new LDIFReader( fpath);
		}
		catch ( Exception e )
	{
	    System.err.println("Error while reading LDIF file " +  fpath);
	    System.err.println(e.toString());
	    e.printStackTrace();
	    System.exit(1);
	}

	LDIFRecord record = null;
	try
	{
	    while ((record = ldif.nextRecord()) != null )
	    {
		Utils.performLDAPOprn(oidCtx, record);
	    }
	    ldif.close();
	}

	catch ( IOException ex )
	{
	    System.out.println("Error while reading the LDIF File " + fpath);
	    System.exit(1);
	}
    }



    /**
     * Loads the sample profile LDIF first, then creates the configset entry that lists three agent
     * DNs and sets the refresh flag to "1".
     */
    public void configureIProfiles()
    {
    	uplLDIFFromFile(ohome+"/ldap/odi/samples/iprofiles.ldif");
    	// The true argument makes attribute IDs case-insensitive in this set.
    	Attributes odisconfigset = new BasicAttributes(true);
	
    	odisconfigset.put(new BasicAttribute(
					 "orclodipconfigrefreshflag", "1"));


	// One attribute holding three values, so the entry gets a multi-valued orclodipconfigdns.
	Attribute agents =  new BasicAttribute("orclodipconfigdns");
		agents.add("orclODIPAgentName=IPlanetImport,cn=subscriber profile,cn=changelog subscriber,cn=oracle internet directory");
		agents.add("orclODIPAgentName=IPlanetExport,cn=subscriber profile,cn=changelog subscriber,cn=oracle internet directory");
		agents.add("orclODIPAgentName=OracleHRAgent,cn=subscriber profile,cn=changelog subscriber,cn=oracle internet directory");
	odisconfigset.put(agents);

	odisconfigset.put(new BasicAttribute("objectclass", "orclODISConfig"));

	try{
	    oidCtx.createSubcontext("cn=configset1,cn=metadird,cn=configsets,cn=oracle internet Directory", odisconfigset);
	}
	catch (NameAlreadyBoundException e){
	    Debug.log("Name already exists"+e);
	}
	catch (InvalidAttributesException iae) {
	    Debug.log("Invalid attributes"+iae);
	}
    	catch (SchemaViolationException sve) {
	    Debug.log("Schema Violation"+sve);
	}
    	catch (NamingException ne) {
    	    Debug.log("Naming Exception " + ne);
	}

    }
	

    /**
     * Same record loop as createDIPSchema, but the path is built with '/' and no stack trace is
     * printed.
     */
    private void uplLDIFFromFile(String file)
    {
		LDIFReader ldif = null;
		
		try 
		{
				 ldif = new LDIFReader(file);
		}
		catch ( Exception e )
		{
			System.err.println("Error while reading LDIF file " +  file);
			System.err.println(e.toString());
			System.exit(1);
		}

		LDIFRecord record = null;
		try
		{
				while ((record = ldif.nextRecord()) != null )
				{
						 Utils.performLDAPOprn(oidCtx, record);
				 }
				 ldif.close();
		}
		
		catch ( IOException ex )
		{
			System.out.println("Error while reading the LDIF File " + file);
			System.exit(1);
		}
    }
    
    /**
     * Starts oidmon and exits if that fails. It then launches the LDAP server without checking the
     * result, waits 20 s and probes with anonymous binds, at most 20 tries 5 s apart, giving up to
     * 120 s in total.
     */
    public void startOID(boolean ssl){
	Debug.log("Starting OID server");
	
	String startCmd[] = new String[2];
	startCmd[0] = ohome + System.getProperty("file.separator") + "bin" + 
	    System.getProperty("file.separator") + "oidmon";
	startCmd[1] ="start";
	boolean result1 = Utils.runUtility(startCmd, false);
	if (!result1) { 
		System.out.println("Unable to start oidmon");
		System.exit(1); 
	}
	else {
		Debug.log("OIDMON started");
 	}

		String cmd[] = null;
	String startl = "";
	if(!ssl)
	    startl = " -l false";
	String flagValue ;
	// On Windows the flags are quoted so they stay one argument, e.g. port 389 with ssl false
	// gives flags="-p 389 -l false".
	if (System.getProperty("os.name").startsWith("Windows"))
	flagValue = new String("\"-p " + this.getPort() + startl + "\"");
	else 
		flagValue = new String("-p " + this.getPort() + startl);

		cmd = new String[5];
		cmd[0] = ohome + System.getProperty("file.separator") + "bin" + 
					System.getProperty("file.separator") + "oidctl";
		cmd[1] = "server=oidldapd";
		cmd[2] = "instance=1";
		cmd[3] = "flags=" + flagValue;
		cmd[4] = "start";
		Utils.runUtility(cmd, true);
		
		try {
			Thread.sleep(20000);
		} 
		catch ( Exception ex ) {
			System.exit(1);
		}
		
		Debug.logAlways(new Date().toString() + " Bind Request issued. Waiting for response...");
		
		DirContext dc=null;
		
		// After a successful bind the remaining iterations skip their body, so no further sleeps
		// occur.
		for (int i=0; i<20; i++) {
			if (dc == null) {
				dc=Utils.bind(oidHost,  new Integer(oidPort), "", "");
				
				try {
					Thread.sleep(5000);
				} 
				catch ( Exception ex ) {
					ex.printStackTrace();
				}
			}
		}
		
		if (dc==null) {
			System.out.println("Could not contact OID server.");
			System.exit(1);
		}
		else 
			Debug.logAlways(new Date().toString() + " OID Server responded...");
		
		
		try {
			// The probe context is only closed; oidCtx is not changed here.
			dc.close();
		} catch (NamingException ee) {
			ee.printStackTrace();
		}
		
		return;

      }
    /**
     * Stops the server, waits until an anonymous bind fails, starts it again and waits until a
     * bind succeeds, then records the port. Afterwards oidCtx is an anonymous context rather than
     * the admin bind.
     */
    public void restartOID(){
	
		String cmd[] = null;

		cmd = new String[4];
		cmd[0] = ohome + System.getProperty("file.separator") + "bin" + 
					System.getProperty("file.separator") + "oidctl";
		cmd[1] = "server=oidldapd";
		cmd[2] = "instance=1";
		cmd[3] = "stop";

		Utils.runUtility(cmd, true);

		try {
			Thread.sleep(20000);
		} 
		catch ( Exception ex ) {
			System.exit(1);
		}

		int i = 0;

		// keep binding until the server no longer answers
		for (i=0; i<20 && oidCtx != null; i++) {
			if (oidCtx != null) {
			    try
			    {
				oidCtx.close();
			    }
			    catch(NamingException nex)
			    {
				Debug.log("Naming Exception encountered");
			    }
			}
			oidCtx=Utils.bind(oidHost,  new Integer(getPort()), "", "");
			Debug.log("Stopping counter: " + i);
			
			try {
			    
			    Thread.sleep(5000);
			} 
			catch ( Exception ex ) 
			{
			    ex.printStackTrace();
			}
		}
		// A counter of 20 ends the process with status 1 after closing any context still open.
		if (i==20)
		{
		    if (oidCtx != null) 
		    {
			try
			{
			    oidCtx.close();
			}
			catch(NamingException nex)
			{
			    Debug.log("Naming Exception encountered");
			}
		    }
		    
		    System.out.println("Unable to stop OID server");
		    System.exit(1);
		}
		cmd = new String[4];
		cmd[0] = ohome + System.getProperty("file.separator") + "bin" + 
					System.getProperty("file.separator") + "oidctl";
		cmd[1] = "server=oidldapd";
		cmd[2] = "instance=1";
		cmd[3] = "start";
	
	Utils.runUtility(cmd, true);
	
		try {
			Thread.sleep(20000);
		} 
		catch ( Exception ex ) {
			System.exit(1);
		}
		// Up to 20 anonymous binds 5 s apart, stopping at the first success, which stays in
		// oidCtx.
		for (i=0; i<20; i++) {
			Debug.log("Starting counter: " + i);
			oidCtx=Utils.bind(oidHost,  new Integer(getPort()), "", "");
			try {
				Thread.sleep(5000);
			} 
			catch ( Exception ex ) {
				ex.printStackTrace();
			}
			if(oidCtx!= null)
			    break;
		}
		if(oidCtx== null){
		    System.out.println("Could not restart OID server on port" +  getPort());
		    System.exit(1);
		}
		else{
		    Debug.log("OID Server is started on port: " +  getPort());
		    // store the port number in ORACLE_HOME/ldap/install/oidca.out
		    try
		    {
			// The file is overwritten on each restart, and a write failure is only logged.
			String fname  = ohome + "/ldap/install/oidca.out";
			FileOutputStream out =
			    new FileOutputStream(fname);
			PrintStream p = new PrintStream(out);
			p.println("OID Server is started on port: " +  getPort());
			p.close();
			System.out.println(oidstrings.getMessage("oidPortMesg") + ":" +getPort());
		    }
		    catch(Exception ex)
		    {
			Debug.log("Error in Opening file: oidca.out");
		    }
		}
    }
    
    
    /**
     * Returns true only when every step returns normally. A ConfigException from the schema or
     * context steps gives false; other failures in the called methods either exit the process or
     * are logged.
     */
    public boolean configureOID()
    {
	try
	{
	    createDIPSchema();
	    createOracleSchema();
	    try
	    {
		// Pauses 2 s between schema creation and the context step.
		Thread.sleep(2000);
	    }
	    catch(Exception ex)
	    {
		ex.printStackTrace();
	    }
	    createOracleContext();

			String cmd[] = null;

			// Runs ldapmodify against oidPort as oidDn with bindPwd, because oidPwd already holds
			// supwd. The -c flag tells ldapmodify to continue past errors, and the result is not
			// checked.
			cmd = new String[10];
		
		cmd[0] = ohome + "/bin/ldapmodify";
		cmd[1] = "-p";
		cmd[2] = oidPort;
		cmd[3] = "-c";
		cmd[4] = "-D";
		cmd[5] = oidDn;
		cmd[6] = "-w";
		cmd[7] = bindPwd;
		cmd[8] = "-f";
		cmd[9] = ohome + "/ldap/schema/oid/oidRootACISetup.sbs";
		Utils.runUtility(cmd, true);

	    configureIProfiles();
	    return true;
	}
        catch(ConfigException ce)
        {

	    System.out.println("ConfigException: Error number: " + ce.errno);
            ce.printStackTrace();
            ce.printStackTrace(Debug.getStream());
	    // Only error number 16 adds the hint about the LDIF log file.
	    if( ce.errno == 16 )
	    {
		System.out.println("Problem loading LDIF file." + 
				   "See log file in ORACLE_HOME/" +
				   "network/tools directory.");
	    }
        }
	return false;
    }
	

    public void fillDASUrl()
    {
	/* Fill the orcldasurlbase attribute under cn=OperationURLs 
	   container */

	String dasbase = "";

	dasbase = "http://" + apacheHost + ":" + apachePort + "/";
	try
	{
	    ModificationItem[] attrsmod = new ModificationItem[1];
	    BasicAttribute battr = new BasicAttribute (
		"orcldasurlbase",
		 dasbase);

	    attrsmod[0] = new ModificationItem (DirContext.REPLACE_ATTRIBUTE, battr);
	    
	    oidCtx.modifyAttributes ("cn=OperationURLs,cn=DAS,cn=Products,cn=OracleContext", attrsmod);
	      
	}
	catch (Exception ex)
	{
	    ex.printStackTrace(); 
	}
    }

    public DirContext getOIDContext ()
    {
	return oidCtx;
    }

    public String getHost()
    {
	return oidHost;
    }

    public String getPort()
    {
	return oidPort;
    }

    public String getCtxDn ()
    {
	return contextDn;
    }

    public String getUser()
    {
	return oidDn;
    }
    public void setUser(String oidDn)
    {
	this.oidDn  =  oidDn;
    }
    
    /**
     * After the full constructor this is the supwd argument, not the password used to bind.
     */
    public String getPwd()
    {
	return oidPwd;
    }
    public void setPwd(String oidPwd)
    {
	this.oidPwd  =  oidPwd;
    }

    
    /**
     * Closes whichever context oidCtx holds at that point, which after restartOID is the anonymous
     * one.
     */
    public void cleanUp()
    {
	try
	{
	    oidCtx.close();
	}
	catch (NamingException ex )
	{
	    ex.printStackTrace();
	}
    }
}
