/*
 * Builds the environment for child processes from installer command-line arguments, applies LDIF
 * records to an LDAP directory through JNDI, and runs external commands. The constructor fills the
 * static env array that setSID, execSecureCmd and runUtility read, so it must run before those
 * methods start processes. performLDAPOprn sends each record, by change type, through
 * convertLDIFToAttrs or convertLDIFToMods to a DirContext such as one returned by bind. Most
 * failures are logged or turned into null or false rather than thrown.
 */
package oracle.ldap.oidinstall;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.InvalidAttributesException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SchemaViolationException;
import javax.naming.directory.SearchControls;

import oracle.ldap.util.LDIFAttribute;
import oracle.ldap.util.LDIFRecord;

public class Utils {
  /**
   * Six "NAME=value" strings passed to Runtime.exec; because passing an array replaces the child's
   * whole environment, only these variables reach it. Slot 1 holds ORACLE_SID, slot 3 PATH, slot 4
   * the platform's library path or windir, and slot 5 LC_ALL or SystemRoot. Being static, each
   * constructor call replaces it for every caller.
   */
  private static String []env;
  /**
   * When true, the non-Windows branch of runUtility starts commands with the JVM's inherited
   * environment instead of env.
   */
  private static boolean progressonly = false;

  Utils(CmdlineArgs cmdArgs)
  {
    env = new String[6];
    progressonly = cmdArgs.getBooleanArgs("progressonly");

    // Build the environment for the spawned processes
    env[0] = "ORACLE_HOME="+cmdArgs.getStringArgs("orahome");
    // Without startOID, slot 1 of the fresh array stays null until setSID fills it.
    if (cmdArgs.getBooleanArgs("startOID"))
      env[1] = "ORACLE_SID="+cmdArgs.getStringArgs("orasid");
    env[2] = "NLS_LANG="+cmdArgs.getStringArgs("nlslang");
     // With orahome "/u01/oh" and "/" as file separator this gives "PATH=/u01/oh/bin:/u01/oh/lib",
     // with no other directories.
     env[3] = "PATH="+cmdArgs.getStringArgs("orahome")+
              System.getProperty("file.separator")+ "bin:" +
              cmdArgs.getStringArgs("orahome")+
              System.getProperty("file.separator")+ "lib";
      env[4] = "LD_LIBRARY_PATH=" + cmdArgs.getStringArgs("orahome")+
                "/lib:" + cmdArgs.getStringArgs("orahome")+
                "/network/lib:" + cmdArgs.getStringArgs("orahome")+
                "/ldap/lib";

    String current = System.getProperty( "os.name" );
    env[5] = "LC_ALL=" + System.getProperty( "user.language" );

    // Windows switches PATH to ';' separators and reuses slots 4 and 5 for windir and SystemRoot,
    // both taken from the windir argument.
    if(current.startsWith("Windows"))
    {
      progressonly = false;
        env[3] = "PATH="+cmdArgs.getStringArgs("orahome")+
                 System.getProperty("file.separator")+ "bin;" +
                 cmdArgs.getStringArgs("orahome")+
                 System.getProperty("file.separator")+ "lib";
        env[4] = "windir=" + cmdArgs.getStringArgs("windir");
        env[5] = "SystemRoot=" + cmdArgs.getStringArgs("windir");
    }

    // Each platform check is a separate if on an os.name prefix, so a later match overwrites slot
    // 4 with that platform's library path variable.
    if(current.startsWith("HP"))
    {
      env[4] = "SHLIB_PATH=" + cmdArgs.getStringArgs("orahome")+
                "/lib:" + cmdArgs.getStringArgs("orahome")+
                "/network/lib:" + cmdArgs.getStringArgs("orahome")+
                "/ldap/lib:" ;
    }

    if (current.startsWith("AIX"))
    {
      env[4] = "LIBPATH=" + cmdArgs.getStringArgs("orahome")+
                "/lib:" + cmdArgs.getStringArgs("orahome")+
                "/network/lib:" + cmdArgs.getStringArgs("orahome")+
                "/ldap/lib";

    }
  }

  /**
   * Changes only the ORACLE_SID slot; env must already exist, so the constructor has to have run
   * first.
   */
  public static void setSID(String sid) {
    env[1] = "ORACLE_SID="+sid;
  }


  /*
   * Reads the whole file; returns null for an empty file or on error
   */
  public static String readFile(String fileName )
  {
    String line = null;
    try {
      BufferedReader in = new BufferedReader( new FileReader( fileName ) );
      String value = null;
      int attrIndex = 0;

      // Every line gets "\n" appended, so "a\r\nb" without a final newline reads as "a\nb\n";
      // value stays null until the first line is read.
      while (( line = in.readLine()) != null)
        value = (value == null ? "" : value) + line + "\n";
      in.close();
      return value;
    }
    catch (Exception ex) {
      System.out.println("File Reading exception" + ex );
      return null;
    }

  }

  /**
   * The true flag makes attribute IDs case-insensitive, so names differing only in case go into
   * the same attribute.
   */
  public static  Attributes convertLDIFToAttrs(LDIFRecord rec)  {
    Attributes attrList = new BasicAttributes(true);
    for (Enumeration e = rec.getAll(); e.hasMoreElements(); ) {
      LDIFAttribute attr = (LDIFAttribute)e.nextElement();
      String []tmpArr = null;
      Attribute tmpAttr = null;
      tmpAttr = new BasicAttribute(attr.getBaseName()  );
      for (Enumeration f=attr.getStringValues(); f.hasMoreElements();) {
        String str = (String)f.nextElement();
        // if string starts /, it should be a filename or it starts
        //  c:\ or C:\ like for windows
        if (str.startsWith("/") || (str.indexOf(":") == 1))  {
            str = readFile(str);
        }
        tmpAttr.add(str);
      }
    attrList.put(tmpAttr);
    }

    return attrList;
  }

  /**
   * Returns one ModificationItem per LDIF attribute, in record order; unlike convertLDIFToAttrs,
   * values are used as given and never read from files.
   */
  public static Vector convertLDIFToMods(LDIFRecord rec)  {
    Attributes attrList = new BasicAttributes(true);
    Vector lst = new Vector();
    ModificationItem mod=null;
    for (Enumeration e = rec.getAll(); e.hasMoreElements(); ) {
      LDIFAttribute attr = (LDIFAttribute)e.nextElement();
      Attribute tmpAttr = new BasicAttribute(attr.getBaseName()  );
      for (Enumeration f=attr.getStringValues(); f.hasMoreElements();) {
        tmpAttr.add(f.nextElement());
      }
      // LDIF attribute change types: 5 = add, 6 = delete, 7 = replace
      switch (attr.getChangeType())  {
       case 5: mod= new ModificationItem(DirContext.ADD_ATTRIBUTE,tmpAttr);
                         break;
       case 6: mod= new ModificationItem(DirContext.REMOVE_ATTRIBUTE,tmpAttr);
                            break;
       case 7: mod= new ModificationItem(DirContext.REPLACE_ATTRIBUTE,tmpAttr);
                           break;
      }
      // For a change type other than 5, 6 or 7, mod keeps the previous attribute's item, or null
      // for the first attribute, and that is what gets added.
      lst.addElement(mod);
    }

    return lst;
  }

  /*
   * Applies an LDIF record: 1 = add entry, 3 = modify entry, 2 = delete entry
   */
  public static void performLDAPOprn(DirContext ctx, LDIFRecord rec) {
    // The three specific catches must come before NamingException, their superclass, or the code
    // would not compile; each failure is only logged, so a caller looping over records carries on.
    if(rec.getChangeType() == 1) {

      Attributes attrs = convertLDIFToAttrs(rec);
      try {
        ctx.createSubcontext(rec.getDN(), attrs);
      }
      catch (NameAlreadyBoundException e) {
        // Name Already Exists. Entry already exists hence continue
          Debug.log("Name already exists" + e );
      }
      catch (InvalidAttributesException e) {
          Debug.log("Invalid attributes" + e );
      }
      catch (SchemaViolationException e) {
          Debug.log("Schema Violation" + e );
      }
      catch (NamingException e) {
          Debug.log("Naming Exception " + e );
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    else if(rec.getChangeType() == 3) {
      try {
          Vector lst = convertLDIFToMods(rec);
          // modifyAttributes takes an array, so the Vector is copied in order; any failure,
          // including a null item, is only logged.
          ModificationItem []modlist = new ModificationItem[lst.size()];
          for (int i=0; i<lst.size(); i++)
            modlist[i] = (ModificationItem)lst.elementAt(i) ;
          ctx.modifyAttributes(rec.getDN(), modlist);
      }
      catch (Exception e)
      {
          Debug.log("Error in modifying the attrib " + e );
      }
    }
    else if(rec.getChangeType() == 2) {
      try {
       // Any failure here, whatever its cause, is logged as a missing entry.
       ctx.destroySubcontext(rec.getDN());
      }
      catch (Exception e) {
         Debug.log("Entry does not exist:" + rec.getDN());
      }
    }
  }

  public static DirContext bind(String host, int port,
                             String binddn, String passwd) {
    try {
      Hashtable env = new Hashtable();
      env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(Context.PROVIDER_URL,
      "ldap://"+host+":"+port+"/");
      if (binddn != null && passwd != null) {
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, binddn);
        env.put(Context.SECURITY_CREDENTIALS, passwd);
      }
      DirContext out = new InitialDirContext(env);
      return out;
    }
    catch (CommunicationException e) {
      return null;
    }
    catch (AuthenticationException e) {
      return null;
    }
    catch (NamingException e) {
      return null;
    }
  }

  public static NamingEnumeration search(DirContext ctx, String searchBase,
    String filter, int scope)
  {
    SearchControls ctls = new SearchControls();

    // Scope 0, 1 and 2 map to object, one-level and subtree; any other value keeps the
    // SearchControls default, one-level.
    switch (scope) {
    case 0: ctls.setSearchScope(SearchControls.OBJECT_SCOPE);
            break;
    case 1: ctls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            break;
    case 2: ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            break;
    default:
           break;
    }

    try {
      NamingEnumeration ne = ctx.search(searchBase, filter, ctls);
      // hasMore does not consume a result, so the returned enumeration still starts at the first
      // match; an empty result and an error both give null.
      if (ne.hasMore() == true) {
        return ne;
      }
      else {
        return null;
      }
    }
    catch(Exception e) {
    }

    return null;
  }
  /*
   * Execute on secure platforms -- write to stdin
   */
  public static boolean execSecureCmd(String cmdStr[], String lines[])
  {
    String s = null;
    int retVal=0;
    String current = System.getProperty( "os.name" );
    Debug.log(current);
    Runtime rt = Runtime.getRuntime();
    Process p = null;
    try {

      for (int i =0; i < env.length; i++)
         Debug.log(env[i]);

      for (int i =0; i < cmdStr.length; i++)
         Debug.log(cmdStr[i]);

      // Command and environment are logged before this call, but the stdin lines are not.
      p = rt.exec(cmdStr, env);

      OutputStream out = p.getOutputStream();
      PrintWriter pw = new PrintWriter(out);
      // stdin lines may carry passwords, so they are not logged
      for (int i=0; i < lines.length; i++) {
        pw.println(lines[i]);
      }
      pw.flush();
      // Closing stdin gives the child end of input after the last line, so a program reading until
      // EOF can go on.
      pw.close();

      // stderr is read in the background while stdout is drained to EOF, so the child cannot
      // block on a full pipe.
      drain(p.getErrorStream());
      BufferedReader stdInput = new BufferedReader(new
              InputStreamReader(p.getInputStream()));
      while ((s =  stdInput.readLine( )) != null) {
      }

      // Returns true only for exit code 0; an I/O error or interruption gives false.
      retVal=p.waitFor();
      if(retVal == 0)
        return true;
      return false;
    }
    catch (IOException ex) {
      return false;
    }
    catch (InterruptedException e) {
      return false;
      }
  }


  /*
   * Runs a command; on Windows the exit code is not checked
   */
  public static boolean runUtility(String cmdStr[], boolean waitFor)
  {
    int retVal=0;

    String current = System.getProperty( "os.name" );
    Debug.log(current);
    if(current.startsWith("Windows")) {
      // Run the command
      try
      {
        Runtime rt = Runtime.getRuntime();
        Process p = rt.exec(cmdStr, env);
        // print cmd line
        for (int i=0; i<cmdStr.length; i++){
           Debug.log("cmdline:" + i+":" + cmdStr[i]);
        }

        // Reading stdout to EOF, and stderr in the background, keeps the child from blocking on a
        // full pipe before waitFor.
        drain(p.getErrorStream());
        int nextChar=0;
        // Reads stdout on the calling thread one byte at a time until -1, so this blocks until the
        // child closes its output; an IOException ends the loop by forcing -1.
        while (nextChar >= 0){
          try{
                nextChar=p.getInputStream().read();
        } catch(IOException ioe){
                 Debug.log("IO Exception");
                 nextChar=-1;
        }
       }

       // Even when waiting, the exit code is discarded, so this branch returns false only on an
       // exception.
       if(waitFor)  {
         p.waitFor();
       }
      }
      catch (IOException ex) {
        retVal=1;
        System.out.println("IOException");
      }
      catch (InterruptedException ex) {
        retVal=1;
        System.out.println("InterruptedException");
      }
    }

    else {
      Process p = null;
      try {

        OutputStream out = null;
        Runtime rt = Runtime.getRuntime();
        // In progress-only mode env is neither passed nor logged.
        if (progressonly)
          p = rt.exec(cmdStr);
        else {
          p = rt.exec(cmdStr, env);
          // print env

          for (int i =0; i < env.length; i++)
             Debug.log("env:" + i+":" + env[i]);
        }
        // print cmd line
        for (int i=0; i<cmdStr.length; i++){
           Debug.log("cmdline:" + i+":" + cmdStr[i]);
        }

        // The output is read in the background, so the child never blocks on a full pipe.
        drain(p.getInputStream());
        drain(p.getErrorStream());
        // With waitFor false the method returns true as soon as the process starts; the exit code
        // is checked only when waiting.
        if(waitFor) {
        retVal=p.waitFor();
        }
      }
      catch (IOException ex) {
        retVal=1;
        System.out.println("IOException");
       }
      catch (InterruptedException e) {
         retVal=1;
         System.out.println("InterruptedException");
      }

    }

    // retVal is nonzero only after an exception or, on the non-Windows path, a nonzero exit code
    // from waitFor.
    if(retVal != 0) {
      return false;
    }

    return true;
  }

  /*
   * Reads and drops a child's output in a daemon thread, which ends at EOF
   */
  private static void drain(final InputStream in)
  {
    Thread t = new Thread() {
      public void run() {
        // Data is read in 4096-byte chunks and discarded; an IOException ends the thread silently.
        byte[] buf = new byte[4096];
        try {
          while (in.read(buf) >= 0) {
          }
        }
        catch (IOException ex) {
        }
      }
    };
    // Daemon status must be set before start, since Thread rejects the change on a running thread.
    t.setDaemon(true);
    t.start();
  }

} // End of class Utils
