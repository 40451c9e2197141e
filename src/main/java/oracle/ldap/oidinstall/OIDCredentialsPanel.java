/*
 * Builds one page of an install wizard, and the integer type code passed to the constructor
 * decides which fields the page holds: 200 holds the database SID, the SYSTEM password and the
 * port; 201 holds the directory port, SSL port, user and password; 202 holds the database fields
 * plus the ODS password, old home and connect string; 203 holds only an upgrade message. The
 * constructor creates the widgets, buildGUI later lays them out with the same switch, and
 * isDataValid checks them. For 200 and 202 that check opens JDBC thin connections to the local
 * host and reads the global database name while the SYSTEM connection is open. For 203, setUpgMsg
 * must run before buildGUI because migLabel is created only there.
 */
package oracle.ldap.oidinstall;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.directory.DirContext;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.InstanceEntryManipulator;

public class OIDCredentialsPanel extends EwtContainer
{
  /**
   * Input widgets are created only by the init method for the matching type code and the rest stay
   * null, so a getter for another type's field throws NullPointerException.
   */
  private LWTextField     oidPort;
  private LWTextField     oidSSLPort;
  private LWTextField     oidUser;
  private LWTextField     oidPwd;
  private LWTextField     oiddbSid;
  private LWTextField     odsPwd;
  private LWTextField     systemPwd;
  private LWTextField     oldOH;
  private LWTextField     dbPort;
  private LWTextField     connStr;
  private DirContext      oidCtx;
  private OIDStrings      oidStrings;
  private MultiLineLabel  credsLabel;
  private MultiLineLabel  migLabel;
  /**
   * Type code from the constructor; it selects which widgets are created, laid out and validated.
   */
  private int             infoType;
  private String          ohome;
  /**
   * Keeps this initial value unless setGDBName reads db_name from a live connection.
   */
  private String          gdbname = "oiddb";
  /**
   * Opened and closed inside the validation methods, while odsConn is left open and handed out by
   * getOdsConn.
   */
  private Connection      systemConn;
  private Connection      odsConn;
  private CmdlineArgs     cmdArgs;

  /**
   * Only creates widgets and adds nothing to the container until buildGUI runs; a code outside 200
   * to 203 creates none.
   */
  OIDCredentialsPanel(OIDStrings strings, String oHome, CmdlineArgs c, int type)
  {
    oidStrings = strings;
    infoType = type;
    ohome = oHome;
    cmdArgs = c;
    switch (infoType)
    {
      case 200:
        initDBInfoGUI();
        break;

      case 201:
        initOIDInfoGUI();
        break;

      case 202:
        initMIGInfoGUI();
        break;

      case 203:
        initUPGInfoGUI();
        break;
    }
  }

  /*
   * Initialize the information objects for OID credentials tab
   */
   private void initOIDInfoGUI()
   {
     // Each directory field is prefilled from cmdArgs under the keys oidport, oidsslport, sudn and
     // supwd.
     oidPort = new LWTextField(cmdArgs.getStringArgs("oidport"));
     oidSSLPort = new LWTextField(cmdArgs.getStringArgs("oidsslport"));
     oidUser = new LWTextField(cmdArgs.getStringArgs("sudn"));
     // The password widget is held in an LWTextField slot, so getPwd reads it with the same
     // getText call as the plain fields.
     oidPwd = new LWPasswordField(cmdArgs.getStringArgs("supwd"));
     credsLabel = 
       new MultiLineLabel(WordWrapper.getTextWrapper(), 
       oidStrings.getMessage("credDesc"));
   }
   
   private void initMIGInfoGUI()
   {
     // Calls initDBInfoGUI first so the SID and password fields are built as for type 200, then
     // creates the old-home, port and connect-string fields with empty text.
     initDBInfoGUI();
     oldOH = new LWTextField("");
     dbPort = new LWTextField("");
     connStr = new LWTextField("");
   }

  /*
   * Initialize the information objects for DB credentials tab
   */
   private void initDBInfoGUI()
   {
      // Any orasid value other than NO_VALUE, compared without case, prefills the SID; this needs
      // getStringArgs to return non-null or the call throws NullPointerException.
      if (!cmdArgs.getStringArgs("orasid").
        equalsIgnoreCase("NO_VALUE"))
      {
          oiddbSid = 
            new LWTextField(cmdArgs.getStringArgs("orasid"));
      }
      else
      {
         oiddbSid = new LWTextField("");
      }
      // Password and port fields start with fixed text that the user can overwrite.
      odsPwd = new LWPasswordField("ods");
      dbPort = new LWTextField("1521");
      systemPwd = new LWPasswordField("manager");
   }

   /**
    * Type 203 needs no input widgets; its only content, migLabel, comes from setUpgMsg.
    */
   private void initUPGInfoGUI()
   {
   }

  /*
   * Checks if the data obtained is valid
   */
   public boolean isDataValid()
   {
     // Starts false, so type 203 and unknown codes never validate, while type 201 passes with no
     // checks at all.
     boolean validData = false;
     switch (infoType)
     {
       case 200:
         validData = isDBInfoValid();
         break;

       case 201:
         validData = true;
         break;

       case 202:
         validData = isMIGInfoValid();
         break;
     }
     return validData;
   }

  /*
   * Checks for valid db info
   */
   private boolean isDBInfoValid()
   {
     String oHostName;
     String os = System.getProperty("os.name");
     // Runs the cheapest check first: the SID must be registered under ohome before any network
     // work, and an InstanceAccessException from that lookup also means invalid.
     InstanceEntryManipulator manip = InstanceEntryManager.
       getInstanceEntryManipulator(ohome);
     try
     {
        if (!manip.isSIDPresent(getDBSid()))
        {
          return false;
        }
     } catch (InstanceAccessException iae)
     {
       return false;
     }
     oHostName = "localhost";
     try
     {
        // Connects to this machine by its resolved host name; if the name cannot be resolved, the
        // whole process exits with status 1 instead of returning false.
        oHostName = InetAddress.getLocalHost().getHostName();
     } catch (UnknownHostException e)
     {
        System.out.println("Unable to obtain local host name");
        System.exit(1);
     }
     try
     {
        // Loads the Oracle driver class by name before DriverManager is asked for a thin URL.
        Class.forName("oracle.jdbc.OracleDriver");
        // Example: host dbhost, port 1521 and SID orcl give jdbc:oracle:thin:@dbhost:1521:orcl,
        // logging in as system with the typed password.
        systemConn = DriverManager.getConnection("jdbc:oracle:thin:@"
           + oHostName + ":" + getDBPort() + ":" + getDBSid(), "system",
           getSystemPwd());
        // setGDBName queries through systemConn, so it must run before close; after a true return
        // the connection is no longer usable.
        setGDBName();
        systemConn.close();
        return true;
     }
     catch (SQLException sqle)
     {
        // A wrong SID, port or password all end here as a plain false with no detail.
        System.out.println("Error connecting to Database");
        return false;
     }
     catch (Exception e)
     {
        // Other failures, such as the driver class not loading, print a trace and also count as
        // invalid.
        e.printStackTrace();
        return false;
     }
  }

  /**
   * Returns 1 if the SID is registered under the old home from getOldOH, 0 if it is registered
   * only under ohome, and -1 if it is under neither or a lookup throws. It reads oldOH, so it
   * needs the type 202 widgets.
   */
  public int isDBCurrVersion()
  {
     int ret = 0;
     InstanceEntryManipulator manip = InstanceEntryManager.
       getInstanceEntryManipulator(getOldOH());
     try
     {
        if (!manip.isSIDPresent(getDBSid()))
        {
          manip = InstanceEntryManager.getInstanceEntryManipulator(ohome);
          if (!manip.isSIDPresent(getDBSid()))
          {
             return -1;
          }
          else
          {
             return 0;
          }
        }
        else
        {
           return 1;
        }
     } catch (InstanceAccessException iae)
     {
       return -1;
     }
  }

  /*
   * Check for valid mig info
   */
   private boolean isMIGInfoValid()
   {
      // Unlike isDBInfoValid, this skips the SID registry check and instead proves both the SYSTEM
      // and the ODS passwords by logging in to the same URL.
      String oHostName;
      String os = System.getProperty("os.name");
      Debug.log("system user is ok");
      oHostName = "localhost";
      try
      {
         oHostName = InetAddress.getLocalHost().getHostName();
      } catch (UnknownHostException e)
      {
        System.out.println("Unable to obtain local host name");
        System.exit(1);
      }
      try
      {
         Class.forName("oracle.jdbc.OracleDriver");
         Debug.log("sid:" + getDBSid());
         Debug.log("port:" + getDBPort());
         String url = "jdbc:oracle:thin:@"
            + oHostName + ":" + getDBPort() + ":" + getDBSid();
         // The SYSTEM login comes first so setGDBName can read the global name, and that
         // connection is closed before the ODS login.
         systemConn = DriverManager.getConnection(url, "system", 
            getSystemPwd());
         setGDBName();
         systemConn.close();
         // On success odsConn stays open for getOdsConn; if the SYSTEM login fails, this line is
         // never reached.
         odsConn = DriverManager.getConnection(url, "ods", 
            getOdsPwd());
      }
      catch (SQLException sqle)
      {
         // A failure of either login gives false, with no sign of which account was rejected.
         System.out.println("Error Connecting to Database");
         return false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return false;
      }
      Debug.log("ods user is ok");
      return true;
   }

  /*
   * Builds the appropriate GUI depending on the type of context
   */
   public void buildGUI()
   {
     // Mirrors the constructor's switch, so it adds only the widgets created for the same type
     // code; each call adds to the container again.
     switch (infoType)
     {
       case 200:
         buildDBGUI();
         break;

       case 201:
         buildOIDGUI();
         break;

       case 202:
         buildMIGGUI();
         break;

       case 203:
         buildUPGGUI();
         break;
     }
   }

  /*
   * builds the gui for the credentials tab
   */
   public void buildOIDGUI()
   {
     // Puts the description across the top row and one label and field pair per row below it: the
     // label sits in column 0 with width 1 and the field takes the rest of the row through
     // REMAINDER.
     setLayout(new GridBagLayout());
     GridBagConstraints constraints = 
       new GridBagConstraints();

     // Equal weights share spare space evenly, and WEST anchors each cell's content to the left.
     constraints.weightx = 100.0;
     constraints.weighty = 100.0;
     constraints.anchor = GridBagConstraints.WEST;
     constraints.gridx = 0;
     constraints.gridy = 0;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     // HORIZONTAL fill carries into every later row because the same constraints object is reused.
     constraints.fill = GridBagConstraints.HORIZONTAL;

     add(credsLabel, constraints);
     constraints.gridx = 0;
     constraints.gridy = 1;
     constraints.gridwidth = 1;
     LWLabel tempLabel = new LWLabel (oidStrings.getMessage("oidPort"));
     add(tempLabel, constraints);
     tempLabel.setLabelFor(oidPort);
     constraints.gridx = 1;
     constraints.gridy = 1;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     add(oidPort, constraints);

     constraints.gridx =0;
     constraints.gridy = 2;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel (oidStrings.getMessage("oidSSLPort"));
     add(tempLabel, constraints);
     tempLabel.setLabelFor(oidSSLPort);
     constraints.gridx =1;
     constraints.gridy = 2;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     add(oidSSLPort, constraints);

     constraints.gridx =0;
     constraints.gridy = 3;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel (oidStrings.getMessage("oidUser"));
     add(tempLabel, constraints);
     tempLabel.setLabelFor(oidUser);
     constraints.gridx =1;
     constraints.gridy = 3;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     add(oidUser, constraints);

     constraints.gridx =0;
     constraints.gridy = 4;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel (oidStrings.getMessage("oidPwd"));
     add(tempLabel, constraints);
     tempLabel.setLabelFor(oidPwd);
     constraints.gridx =1;
     constraints.gridy = 4;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     add(oidPwd, constraints);
   }
     
   /**
    * Must precede buildUPGGUI, which adds migLabel; true selects the up901Desc text and false the
    * up817Desc text.
    */
   public void setUpgMsg(boolean oid_to_ocsp)
   {
     if (oid_to_ocsp)
     {
       migLabel = new MultiLineLabel(WordWrapper.getTextWrapper(), 
         oidStrings.getMessage("up901Desc"));
     }
     else
     {
       migLabel = new MultiLineLabel(WordWrapper.getTextWrapper(), 
         oidStrings.getMessage("up817Desc"));
     }
   }
   public void buildUPGGUI()
   {
     // A one-cell grid lets the message fill the panel, so the 30 and 15 gaps have nothing to
     // separate.
     setLayout (new GridLayout(1, 1, 30, 15));
     add(migLabel);
   }

  /*
   * builds the gui for the db tab
   */
   public void buildDBGUI()
   {
     // Rows are the SID, a full-width password description, the SYSTEM password, then the port.
     this.setLayout(new GridBagLayout());
     GridBagConstraints constraints = 
       new GridBagConstraints();

     constraints.anchor = GridBagConstraints.WEST;
     constraints.weightx = 100.0;
     constraints.weighty = 100.0;

     constraints.gridx = 0;
     constraints.gridy = 0;
     constraints.gridwidth = 1;
     LWLabel tempLabel = new LWLabel (oidStrings.getMessage("dbSid"));
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(oiddbSid);
     constraints.gridx =1;
     constraints.gridy = 0;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     this.add(oiddbSid, constraints);

     constraints.gridx = 0;
     constraints.gridy = 1;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     // Fill turns HORIZONTAL here and stays so for the password and port rows, while the SID row
     // above has no fill.
     constraints.fill = GridBagConstraints.HORIZONTAL;
     this.add (new LWLabel(oidStrings.getMessage("pwdDesc")),
       constraints);
     constraints.gridx = 0;
     constraints.gridy = 2;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel ("SYSTEM");
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(systemPwd);
     constraints.gridx =1;
     constraints.gridy = 2;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     this.add(systemPwd, constraints);

     constraints.gridx =0;
     constraints.gridy = 3;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel (oidStrings.getMessage("dbPortStr"));
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(dbPort);
     constraints.gridx =1;
     constraints.gridy = 3;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     this.add(dbPort, constraints);
   }

  /*
   * builds the gui for db information 
   */
   public void buildMIGGUI()
   {
     // Uses the same first rows as buildDBGUI, then the ODS password, old home, port and connect
     // string; the right and bottom insets of 10 apply to every cell since the constraints object
     // is reused.
     this.setLayout(new GridBagLayout());
     GridBagConstraints constraints = 
       new GridBagConstraints();

     constraints.anchor = GridBagConstraints.WEST;
     constraints.weightx = 100.0;
     constraints.weighty = 100.0;

     constraints.gridx = 0;
     constraints.gridy = 0;
     constraints.insets.right = 10;
     constraints.insets.bottom = 10;
     constraints.gridwidth = 1;
     LWLabel tempLabel = new LWLabel (oidStrings.getMessage("dbSid"));
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(oiddbSid);
     constraints.gridx =1;
     constraints.gridy = 0;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     this.add(oiddbSid, constraints);

     constraints.gridx = 0;
     constraints.gridy = 1;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     constraints.fill = GridBagConstraints.HORIZONTAL;
     tempLabel = new LWLabel (oidStrings.getMessage("pwdDesc"));
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(systemPwd);
     ////////set up system credentials
     constraints.gridx = 0;
     constraints.gridy = 2;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel ("SYSTEM");
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(systemPwd);
     constraints.gridx =1;
     constraints.gridy = 2;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     this.add(systemPwd, constraints);

     ///////ods pwd
     constraints.gridx = 0;
     constraints.gridy = 3;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel ("ODS");
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(odsPwd);
     constraints.gridx =1;
     constraints.gridy = 3;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     this.add(odsPwd, constraints);

     ///////previous home
     constraints.gridx = 0;
     constraints.gridy = 4;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel (oidStrings.getMessage("oldOH"));
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(oldOH);
     constraints.gridx =1;
     constraints.gridy = 4;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     constraints.fill =  GridBagConstraints.HORIZONTAL;
     this.add(oldOH, constraints);

     /////////db port
     constraints.gridx =0;
     constraints.gridy = 5;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel (oidStrings.getMessage("dbPortStr"));
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(dbPort);
     constraints.gridx =1;
     constraints.gridy = 5;
     // The port field keeps gridwidth 1 instead of REMAINDER, so it occupies only column 1.
     constraints.gridwidth = 1;
     this.add(dbPort, constraints);

     //////////connect str
     constraints.gridx =0;
     constraints.gridy = 6;
     constraints.gridwidth = 1;
     tempLabel = new LWLabel (oidStrings.getMessage("dbconnStr"));
     this.add(tempLabel, constraints);
     tempLabel.setLabelFor(connStr);
     constraints.gridx =1;
     constraints.gridy = 6;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     this.add(connStr, constraints);
   }

   /**
    * Returns the local host name; on lookup failure the process exits with status 1, so the null
    * return is never reached.
    */
   public String getHost()
   {
     String hname;
     try
     {
        hname = InetAddress.getLocalHost().getHostName();
        return hname;
     } catch (UnknownHostException e)
     {
        System.out.println("Unable to obtain local host name");
        System.exit(1);
        return null;
     }
   }

   /**
    * Gives the same result as getDBSid, since both read oiddbSid.
    */
   public String getDbSid()
   {
     return oiddbSid.getText();
   }
   public String getSystemPwd()
   {
     return systemPwd.getText();
   }
   public String getOdsPwd()
   {
     return odsPwd.getText();
   }
   public String getConnStr()
   {
     return connStr.getText();
   }
  /*
   * obtain the global database name of the database
   */
   private void setGDBName()
   {
     // Needs systemConn open. Reads db_name and then db_domain from v$parameter and joins them
     // with a dot when the domain is non-empty, so orcl and example.com give orcl.example.com
     // while an empty domain leaves orcl. If a query fails, the trace is printed and gdbname keeps
     // what it already held.
     try
     {
        PreparedStatement stat = systemConn.prepareStatement ( 
          "select value from v$parameter where name = 'db_name'");
        ResultSet res = stat.executeQuery();
        String domainName = null;
        if (res.next())
        {
           gdbname = res.getString(1);
        }
        stat = systemConn.prepareStatement ( 
         "select value from v$parameter where name = 'db_domain'");
        res = stat.executeQuery();
        if (res.next())
        {
           domainName = res.getString(1);
        }
        if (domainName != null && domainName.length() > 0)
        {
           gdbname = gdbname + "." + domainName;
        }
     } catch (SQLException e)
     {
        System.out.println("Error getting GDBName");
        e.printStackTrace();
     }
   }

   /**
    * Holds the initial value until a successful type 200 or 202 validation reads it from the
    * database.
    */
   public String getGDBName()
   {
     return gdbname;
   }

   /**
    * Null unless the ODS login in isMIGInfoValid succeeded; the connection is returned still open.
    */
   public Connection getOdsConn()
   {
     return odsConn;
   }

   /**
    * oldOH exists only for type 202, so on other panels this throws NullPointerException.
    */
   public String getOldOH()
   {
      return oldOH.getText();
   }

   /**
    * This getter and the next three read widgets that only type 201 creates.
    */
   public String getPort()
   {
      return oidPort.getText();
   }

   public String getSSLPort()
   {
      return oidSSLPort.getText();
   }

   public String getUser()
   {
      return oidUser.getText();
   }

   public String getPwd()
   {
      return oidPwd.getText();
   }

   public String getDBSid()
   {
      return oiddbSid.getText();
   }

   public String getDBPort()
   {
      return dbPort.getText();
   }

   public DirContext getOIDContext()
   {
      return oidCtx;
   }

}
