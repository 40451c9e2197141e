/*
 * Runs an in-place upgrade of a directory server installation as a fixed series of steps.
 * doSQLUpgrade starts the database under sqlplus, fills %name% placeholders in a SQL template to
 * write a script, runs the schema upgrade script, scans its log for listed error codes and reads
 * the node state from the database. Later steps act through the Configuration set with setConfig:
 * LDIF schema and context upgrade, subscriber setup, user password migration and restart. m_attrs
 * links doLDIFUpgrade and doSubscriberUpgrade, so the first must run before the second for the
 * password policy entry to be carried over.
 */
package oracle.ldap.oidinstall;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ewt.EwtContainer;
import oracle.ldap.util.LDIFReader;
import oracle.ldap.util.LDIFRecord;
import oracle.ldap.util.SubscriberCreation;
import oracle.ldap.util.UtilException;
import oracle.net.config.ConfigException;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.InstanceEntryManager;

public class UpgConfiguration extends EwtContainer {

   /**
    * Node-state codes compared with the integer that LDAPUpgUtls.checkOidNode returns in
    * doSQLUpgrade; only MDS is tested in this code.
    */
   public static final int STAND_ALONE    = 0;
   public static final int MDS            = 1;
   public static final int REMOTE_MASTER  = 2;


   private CmdlineArgs cmdArgs;
   private String ohome ;
   private String systemPwd;
   private String odsPwd;
   private String dbPort;
   private String connStr;
   private String orasid;

   private String oldOH; 
   private Configuration config = null; 

   /**
    * Opened in doSQLUpgrade as user ods and closed there once the node-state query has run.
    */
   private Connection odsConn = null; 

   /**
    * Attributes of the password policy entry saved by doLDIFUpgrade, or null when its search
    * returned nothing; doSubscriberUpgrade recreates the entry under the subscriber only when this
    * is non-null.
    */
   private Attributes m_attrs = null;

   /**
    * Becomes true only when doSQLUpgrade reads the MDS node state; it is never reset to false.
    */
   private boolean chglogFlag = false;

   private int nodeState;

   private static final char   ESCAPE_CHAR = '\\';

   /**
    * Static table rebuilt by each constructor call and handed to Grepper to scan the upgrade log.
    */
   private static String[] errors;

  UpgConfiguration(CmdlineArgs cmdArgs, String orasid, String systemPwd, String odsPwd,                      String dbPort, String connStr, String oldOH )
  {
    errors = new String[9];
    errors[0] = "01552";
    errors[1] = "19510";
    errors[2] = "27072";
    errors[3] = "27059";
    errors[4] = "01940";
    errors[5] = "01920";
    errors[6] = "01119";
    errors[7] = "27040";
    errors[8] = "01034";

    this.orasid     = orasid;
    this.systemPwd  = systemPwd;
    this.odsPwd     = odsPwd ;
    this.cmdArgs    = cmdArgs;
    // The Oracle home comes from the "orahome" argument, not from a constructor parameter.
    ohome           = cmdArgs.getStringArgs("orahome");
    this.dbPort     = dbPort;
    this.connStr    = connStr;
    this.oldOH      = oldOH;
  } 

  public void setConfig(Configuration config) {
      this.config = config;
  }
  
  public void setCmdArgs(CmdlineArgs cmdArgs) {
      this.cmdArgs = cmdArgs;
  }

/******************************************************************************
 * This method checks if the SID is already registered for this Oracle home.
 *
 * @return true if the SID exists;false otherwise.
 ******************************************************************************/
  public boolean checkSid(){
    // An InstanceAccessException is swallowed, so a registry that cannot be read gives the same
    // false as a missing SID.
    try{
       InstanceEntryManager entryMan =
                      InstanceEntryManager.getInstanceEntryManipulator(ohome);
       return (entryMan.isSIDPresent(orasid));
    } catch (InstanceAccessException expc) {
    }
    return false;
  }

/******************************************************************************
 * This method starts the database, generates oiducret.sql from the
 * oidicret.orc template and runs the OID schema upgrade script.
 *
 * @return true if no error occurred; false otherwise.
 ******************************************************************************/
  public boolean doSQLUpgrade(){
    Debug.log("SQL Upgrade");
    
    String   arg1;
    // The same sysdba connect argument is wrapped in double quotes on Windows and passed bare
    // elsewhere.
    if (System.getProperty("os.name").startsWith("Windows"))
      arg1 = new String("\"/as sysdba\"");
    else
      arg1 = new String("/as sysdba");

    // Feeds "startup" and "exit;" to sqlplus; if the command fails, the method returns false
    // before any connection is tried.
    if(!Utils.execSecureCmd(new String[]
                        {ohome+"/bin/sqlplus",arg1},
                        new String[]{"startup","exit;"}))
        return(false);

    try {
        //Connect to the database
        String hostname = "localhost";
        try {
          hostname  = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException eu) {
          System.out.println("Unable to obtain local host name");   
          System.exit(1);
        }	

        Class.forName("oracle.jdbc.OracleDriver");

        // Builds a thin URL of host:port:sid, e.g. host "dbhost", port "1521", SID "orcl" gives
        // jdbc:oracle:thin:@dbhost:1521:orcl.
        odsConn = 
          DriverManager.getConnection("jdbc:oracle:thin:@" + hostname + 
				      ":"+dbPort+":"+orasid, "ods", odsPwd);
    
    } catch (SQLException e) {
        System.out.println("Exception is :"+e.toString());
        return(false);
    }catch (Exception exc) {
        exc.printStackTrace();
        return(false);
    }

    

    try {
        BufferedReader br = new BufferedReader(new InputStreamReader(
				  new FileInputStream(ohome+
					  "/ldap/install/oidicret.orc")));
        PrintStream ps = new PrintStream(new FileOutputStream(ohome+
                          "/ldap/admin/oiducret.sql"));
      
        // Holds name/value pairs at even/odd indexes, and substitute reads them two at a time, so
        // each name must directly precede its value; e.g. %s_dbname% in a template line becomes
        // the SID.
        Vector vParams = new Vector(12);
        vParams.insertElementAt("s_mountPoint", 0);
        vParams.insertElementAt(ohome +"/oradata", 1);
        vParams.insertElementAt("s_dbname", 2);
        vParams.insertElementAt(orasid, 3);
        vParams.insertElementAt("LDAP_ATTRSIND_SIZE", 4);
        vParams.insertElementAt("2M", 5);
        vParams.insertElementAt("LDAP_ATTRSIND_NEXT", 6);
        vParams.insertElementAt("1M", 7);
        vParams.insertElementAt("LDAP_OPTSTOREIND_INIT", 8);
        vParams.insertElementAt("64K", 9);
        vParams.insertElementAt("LDAP_OPTSTOREIND_NEXT", 10);
        vParams.insertElementAt("64K", 11);

        String inline = null;
        while ((inline = br.readLine()) != null) {
            // Each template line is written out after every pair has been applied to it.
            ps.println(substitute(inline,vParams));
        }
        ps.close();
        br.close();

        //Create the data file directory
        File bld = new File(ohome+"/oradata/"+orasid) ;
        // Any IOException while writing the script or creating this directory is ignored, and the
        // upgrade goes on to the schema script.
        bld.mkdirs();

    }catch (IOException ex) {
        //Continue even if the script could not be generated.
    }

    //Execute the oidiugrd.sql upgrade script
    String[] cmd = {ohome+"/bin/sqlplus", "/NOLOG"};


    // Connects as ods and runs oidiugrd.sql with the system and ods passwords as its two
    // arguments.
    if (!Utils.execSecureCmd(cmd, new String[]{"connect ods/"+odsPwd,
			    "@"+ohome+"/ldap/admin/oidiugrd.sql "+systemPwd+
			    " "+odsPwd, "exit;"}))
	return (false);
    
    Grepper grepper = new Grepper();
    // If any listed code appears in the upgrade log, the JVM exits instead of the method returning
    // false.
    if (grepper.grep(errors,ohome+"/ldap/admin/LOGS/ldapupgrade.log", false)){

            System.out.println("Error upgrading OID schema");
            Debug.log("Error upgrading OID schema");
            System.exit(1);
    }



    // If the ODS password is not "ods", reset it with oidpasswd
    if(!odsPwd.equalsIgnoreCase("ods")){
        cmd = new String[]{ohome+"/bin/oidpasswd"};
        if (!Utils.execSecureCmd(cmd, new String[]{"ods",odsPwd,odsPwd}))
	    return (false);
    }


    try { 
       // Ask the database for the OID node state

       CallableStatement cst =
         odsConn.prepareCall("BEGIN ? := LDAPUpgUtls.checkOidNode; END;");

       // Index 1 is the function result in the anonymous PL/SQL block.
       cst.registerOutParameter(1, Types.INTEGER );
       cst.execute();

       // Only an MDS node turns the change-log flag on; any other state leaves it as it was.
       nodeState = cst.getInt(1);
       Debug.log("Node status=" + nodeState);

      if (nodeState == MDS)
          chglogFlag = true;
      cst.close();
      odsConn.close();

    } catch(Exception e) {
        e.printStackTrace();
        return (false);
    }

    return true;
  }

  /**
   * Stays false unless doSQLUpgrade has run and found an MDS node.
   */
  public boolean getChgLogState() {
      return chglogFlag;
  } 

  public int getNodeState() {
      return nodeState;
  }
  /******************************************************************************
   * This method upgrades the DIP schema, creates the Oracle schema and
   * context, and calls configureIProfiles Api in Configuration.java file
   ******************************************************************************/
    public void doLDIFUpgrade(){
     
      Debug.log("LDIF Upgrade");
 
        try{
            // The steps run in order, and an exception in any of them skips the rest, including
            // the password policy move.
            upgradeDIPSchema();

            config.createOracleSchema();
            config.createOracleContext();
            config.getConfig();
            config.configureIProfiles();

            // Move the password policy entry under the Oracle Context,
            // keeping its attributes for the subscriber
            NamingEnumeration ne = Utils.search(config.getOIDContext(),
                             "cn=pwdpolicyentry,cn=oracle internet directory",
                             "objectclass=*", SearchControls.OBJECT_SCOPE);
            // Only the first result is read; an object-scope search returns at most the one base
            // entry.
            if (ne != null) {
                SearchResult sr = (SearchResult) ne.next();
                m_attrs = sr.getAttributes();

                // Deletes the entry at its old location, then any copy under the Oracle Context,
                // then recreates it there with the saved attributes.
                config.getOIDContext().destroySubcontext(
                                   "cn=pwdpolicyentry,cn=oracle internet directory");
                config.getOIDContext().destroySubcontext(
                                   "cn=pwdpolicyentry,cn=common,cn=products,"+
                                    config.getCtxDn());
                config.getOIDContext().createSubcontext(
                                   "cn=pwdpolicyentry,cn=common,cn=products,"+
                                    config.getCtxDn(), m_attrs);
             }
             else
                m_attrs = null;
         } catch (ConfigException cexp) {
            // Exceptions are only printed, so a caller cannot tell this step failed; m_attrs may
            // still hold attributes captured before the failure.
            cexp.printStackTrace();
         } catch (NamingException nexp) {
            nexp.printStackTrace();
         }


        
    }

    public void upgradeDIPSchema() {
	
        Debug.log("DIP upgrade");
        
        config.createDIPSchema();
        
    }

  /**
   * Makes subDN the default subscriber, then switches config to the superuser credentials from the
   * command-line arguments.
   */
  public void doSubscriberUpgrade(String subDN){

        Debug.log("Subscriber Upgrade");
        config.getConfig();

  /*
   * Setup the subscriber
   */

    try{
      // A UtilException from creating the subscriber skips the policy restore and the credential
      // switch, and only a message is printed.
      SubscriberCreation subCreation = new SubscriberCreation(subDN);
      subCreation.createDefault(config.getOIDContext(), ohome, false);

      //Restore the password policy entry
      if (m_attrs != null) {
         try {
           config.getOIDContext().destroySubcontext(
                       "cn=pwdpolicyentry,cn=common,cn=products,cn=OracleContext,"+
                             subDN);
           config.getOIDContext().createSubcontext(
                       "cn=pwdpolicyentry,cn=common,cn=products,cn=OracleContext,"+
                             subDN, m_attrs);
         } catch(NamingException nexp) {
            nexp.printStackTrace();
         }
      }

      config.setUser(cmdArgs.getStringArgs("sudn"));
      config.setPwd(cmdArgs.getStringArgs("supwd"));
      config.setSuperCreds();

    } catch(UtilException uexp) {
        Debug.logAlways(uexp.toString());
        System.out.println("The DN specified has an "+
                   "81600 Oracle Context. Cannot be designated as a default subscriber.");
    } 

  } // End doSubscriberUpgrade

  /**
   * Exports user password data with ldifwrite, converts it with passwdconvert into a second LDIF
   * file, then applies each record of that file to the directory.
   */
  public void doUserDataMigration() {
      Debug.log("User Data Migration");

      DirContext ldapContext = config.getOIDContext();

    try {
      // Create the ldif input file
      try {
        // Writes a single line, userpassword, to userdatain.ldif; the same path is given to
        // ldifwrite with -f and then to passwdconvert as its input.
        PrintStream psftext = new PrintStream(new FileOutputStream(ohome+
				 "/ldap/install/userdatain.ldif"));
        psftext.println("userpassword");
        psftext.close();
      } catch(Exception exc) {
         Debug.log("Error in Opening File for userdata migration");
      }

      // Run the LDIF export script
      Utils.execSecureCmd
	  (new String[] {
		  ohome+"/bin/ldifwrite",
		      "-c",
		      connStr,
		      "-b",
		      " ",
		      "-f",
		      ohome+"/ldap/install/userdatain.ldif",
		      "-n",
		      "1"},
	   new String[] { odsPwd } );
       // Convert the password values from hex to base64
       Utils.runUtility(new String[] { 
		 ohome+"/bin/passwdconvert",
		     "-m",
		     "hex2base64",
		     "-f",
		     "modify",
		     ohome+"/ldap/install/userdatain.ldif",
		     ohome+"/ldap/install/userdataout.ldif"
		    }, true);

       // Now read the out ldif file
       LDIFReader ldifFile = null;
       String readFile = 
	       ohome + "/ldap/install/userdataout.ldif";
		
       try {
	   // If the converted file cannot be opened, the JVM exits.
	   ldifFile = new LDIFReader(readFile);

       } catch (Exception ex) {
	   
           System.err.println("Error while reading LDIF file " + readFile);
           System.err.println(ex.toString());
           System.exit(1);
       }
       try {

           LDIFRecord record; 
           // Applies each record through Utils.performLDAPOprn until nextRecord returns null.
           while ((record = ldifFile.nextRecord()) != null) {
               Utils.performLDAPOprn(ldapContext, record);
           }

           ldifFile.close();

       } catch (IOException ioex) {
	   
           System.out.println("Error while reading the LDIF File " +
			      readFile);
           System.exit(1);
       }

	}
	catch (Exception e){ 
	    // Any other exception from the steps above is printed and logged, and the method returns
	    // normally.
	    e.printStackTrace();
	    Debug.log("Exception while setting orclsizelimit");
	}
}
  /******************************************************************************
   * This method restarts the oid server and cleans up the configuration
   ******************************************************************************/
    public void restartOID(){
            // Restarts the server first, then runs the configuration cleanup.
            config.restartOID();
            config.cleanUp();
    }

    /**
     * Replaces each %what% in input with "with"; a match preceded by a backslash is kept as
     * literal text and the backslash dropped, e.g. "a%x%b\%x%" with x to 1 gives "a1b%x%". Any
     * null argument gives null.
     */
    private static String substitute( String input, 
				      String what,
			              String with ) {

	if ( input == null || what == null || with == null )
	    return null ;
	
	StringBuffer	strBuf = new StringBuffer();
	
	String pattern = "%" + what + "%";
	int patternLen = pattern.length( );
	int start = 0, pidx = 0, plen = patternLen ;
	
	boolean found = false;
	
	pidx = input.indexOf( pattern, start );
	while ( pidx != -1 )
	{
	    found = true;
	    // A match at index 0 has no character before it, so it is always replaced and charAt(-1)
	    // is never reached.
	    if (pidx == 0) {
            }
	    else if ( input.charAt(pidx - 1) == ESCAPE_CHAR )
	    {
		// escaped pattern: drop the escape char and keep the pattern as is
		strBuf.append(input.substring( start, pidx - 1) ).
		    append( input.substring( pidx, pidx + plen));
		start = pidx + plen;
		// Clearing found stops the escaped match from also being replaced below.
		found = false;
	    }

	    if ( found )
	    {
		// text before the pattern
		strBuf.append( input.substring( start, pidx ) );
		// Append to substitute string
		strBuf.append( with );
		// update start index with pidx + plen	
		start = pidx + plen;
		
	    }
	    // The search resumes after the replaced or kept text, so a replacement value is not
	    // scanned again in this call; a later pair can still match it.
	    pidx = input.indexOf( pattern, start );


	} // end while
	
	// append trailing string
	strBuf.append( input.substring( start ) );
	
	String subs_str = null;
	if(strBuf != null ) 
	{
	    subs_str = strBuf.toString( );
	    return ( subs_str );
	    
	}
	
	return null ; 
    }

    /**
     * Applies the pairs in order, each result feeding the next; a null line gives null, and a null
     * or empty vector returns the line unchanged.
     */
    private static String substitute( String inLine, Vector rsrcl ) {

	String error_line = inLine;
	
	if( inLine == null )
	    error_line = null;
	else if( rsrcl == null || rsrcl.size() == 0 )
	    error_line = inLine;
	else
	{
	    int rsrcLen = rsrcl.size();
	    
	    // The bound size-1 drops an unpaired last element; e.g. size 12 runs six replacements and
	    // size 5 runs two.
	    for ( int rindx=0; rindx<rsrcLen - 1 ; rindx += 2 ) 
	    {
		String r1 = (String)rsrcl.elementAt(rindx) ;
		String r2 = (String)rsrcl.elementAt(rindx+1) ;
		
		error_line = substitute( error_line, r1, r2 ) ;
	    }
	}
	
	return error_line;
    }
}
