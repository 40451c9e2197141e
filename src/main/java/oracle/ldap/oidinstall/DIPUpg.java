/*
 * Runs a directory upgrade step from the command line. KEY=VALUE arguments become system
 * properties, a session is bound to the directory server, and the first record of odiupgrade.ldif
 * is applied as a profile entry. That profile is briefly made a uniquemember of the odisgroup
 * entry, loaded into a Profile and started on an AgentThread, and then the membership is removed.
 * Each record of odiconfigsets.ldif is then written back with its object class replaced, and the
 * profile entry is deleted. configureNewProfiles separately applies the sample profiles and
 * records their DNs in the configset1 entry, creating that entry when it is absent.
 */
package oracle.ldap.oidinstall;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributesException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SchemaViolationException;
import javax.naming.directory.SearchControls;

import oracle.ldap.odip.engine.AgentThread;
import oracle.ldap.odip.engine.Profile;
import oracle.ldap.util.LDIFAttribute;
import oracle.ldap.util.LDIFReader;
import oracle.ldap.util.LDIFRecord;

public class DIPUpg 
{
	private static final String LDAPPROVIDER_CONTEXT_FACTORY = 
	    "com.sun.jndi.ldap.LdapCtxFactory";
  
  private static final String LDAP_PROVIDER_URL="ldap://";
  private int mDebug;
  /**
   * args[0] must be the Oracle home, since the LDIF paths are built beneath it. Any exception
   * inside the outer try is printed and ends the run.
   */
  public static void main(String[] args)
  {
	  Properties configProperties = new DIPUpg().parseCmdLine(args);
	  try
	  {
		  String ohome = args[0];
			String host=configProperties.getProperty("oracle.ldap.odi.oidhost");
			String port=configProperties.getProperty("oracle.ldap.odi.oidport");
			String user=configProperties.getProperty("oracle.ldap.odi.oidbind");
			String pass=configProperties.getProperty("oracle.ldap.odi.oidpass");
		  // If PORT was not given, the port parse throws NumberFormatException, which the outer
		  // catch handles. A null context is treated as a failed bind and exits with status 1.
		  DirContext ctx=Utils.bind(host, new Integer(port), user, pass);
		  if(ctx==null)
		  {
			  System.out.println("Could not contact OID server.");
			  System.exit(1);
		  }
		  
	  	LDIFReader profReader = new LDIFReader(ohome+"/ldap/install/odiupgrade.ldif");
	  	LDIFRecord prRec;
	  	// Only the first record of odiupgrade.ldif is read and applied; any later records in that
	  	// file are ignored.
	  	prRec = profReader.nextRecord();
	  	if(prRec==null)
	  	{
	  		System.out.println("Error reading profile");
				System.exit(1);
	  	}
	  	// This DN is used for the group membership, the attribute read and the final delete. The
	  	// record applied next must therefore leave an entry at this DN.
	  	String profName="orclodipAgentName=odiupgrade,cn=subscriber profile, cn=changelog subscriber,cn=oracle internet directory";
	  	Utils.performLDAPOprn(ctx, prRec);
	  	profReader.close();
      try
      {
        // A failed add, such as the value already being present, is only printed, so the upgrade
        // continues.
        ModificationItem[] mods=new ModificationItem[1];
        Attribute mod0=new BasicAttribute("uniquemember",profName);
        mods[0]=new ModificationItem(DirContext.ADD_ATTRIBUTE,mod0);
        ctx.modifyAttributes("cn=odisgroup,cn=odi,cn=oracle internet directory",mods);
      }catch(Exception e){e.printStackTrace();}
      

      // The entry's attributes go to Profile.initialise, and the agent thread is named after the
      // DN.
      Attributes sunattrs=ctx.getAttributes(profName);
      
      Profile prof=new Profile();
      prof.initialise(sunattrs);
	  	Thread thread=new AgentThread(prof);
			thread.setName(profName);
			thread.start();
    	try
      {
        // The membership is removed right after start() returns, without waiting for the thread. A
        // failure here is again printed and ignored.
        ModificationItem[] mods=new ModificationItem[1];
        Attribute mod0=new BasicAttribute("uniquemember",profName);
        mods[0]=new ModificationItem(DirContext.REMOVE_ATTRIBUTE,mod0);
        ctx.modifyAttributes("cn=odisgroup,cn=odi,cn=oracle internet directory",mods);
      }catch(Exception e){e.printStackTrace();}
		  LDIFReader rdr = new LDIFReader(ohome+"/ldap/install/odiconfigsets.ldif");
		  LDIFRecord ldr = rdr.nextRecord();
		  while(ldr!=null)
		  {
		  	 // Each record is rebuilt under the same DN, so the entries it touches keep their
		  	 // names.
		  	 LDIFRecord lir = new LDIFRecord(ldr.getDN());
		  	 
		  	 LDIFAttribute latr;
		  	 for(Enumeration en1=ldr.getAll();en1.hasMoreElements();)
		  	 {
		  	 	 latr =(LDIFAttribute)en1.nextElement();
		  	 	 // The name is matched in any case. Every objectclass attribute is replaced by one
		  	 	 // holding only orclodisconfig, so objectclass: top becomes objectclass:
		  	 	 // orclodisconfig. All other attributes are copied unchanged.
		  	 	 if(latr.getName().equalsIgnoreCase("objectclass"))
		  	 	 {
		  	 	 	latr = new LDIFAttribute("objectclass","orclodisconfig");
		  	 	 }
		  	 	 lir.addAttribute(latr);
		  	 }
		  	 // Applied once, after all its attributes are copied.
		  	 Utils.performLDAPOprn(ctx, lir);
		  	 ldr = rdr.nextRecord();
		  }
		  rdr.close();
          // The profile entry is deleted last, after the config sets are written. The thread
          // started above is not joined first.
          ctx.destroySubcontext(profName);
	  }catch(Exception e)
	  {
	  	System.out.println("Error in Initialisation" + e);
	  	e.printStackTrace();
	  }
  }
  
  /**
   * If iprofiles.ldif cannot be opened, the error is printed and the method returns before
   * touching the directory. Every record is applied in file order. An IOException or
   * NamingException from that loop or the later steps is printed and ends the method.
   */
  public void configureNewProfiles(DirContext ctx,String ohome) 
  {
	LDIFReader ldifRdr = null;
	try 
	{
		ldifRdr = new LDIFReader(ohome + "/ldap/odi/samples/iprofiles.ldif");
	} 
    catch (Exception exception) 
    {
    	System.err.println("Error while reading LDIF file");
	    System.err.println(exception.toString());
	    return;
    }
    
    try 
    {
    	LDIFRecord ldifRecord, origLDIFRecord = null;
    	while ((ldifRecord = ldifRdr.nextRecord()) != null) 
    	{
    		Utils.performLDAPOprn(ctx, ldifRecord);
    	}
    	ldifRdr.close();
	    String odipCfgSetDn = "cn=configset1,"+"cn=metadird,"+"cn=configsets,cn=oracle internet directory";
	  
		// A non-null result from a base-object search is taken to mean configset1 already exists,
		// so values are added to it. Otherwise the entry is created with all three DNs.
		if ((Utils.search(ctx, odipCfgSetDn, "objectclass=*", SearchControls.OBJECT_SCOPE)) != null) 
    	{
	    	Attributes odipCfgSetAttrs = new BasicAttributes(true);
	    	Attribute dnListAttr = new BasicAttribute("orclodipconfigdns");
	
	    	dnListAttr.add("orclodipagentName=iplanetimport,cn=subscriber profile,"+"cn=changelog subscriber,cn=oracle internet directory");
	    	dnListAttr.add("orclodipagentName=iplanetexport,cn=subscriber profile,"+"cn=changelog subscriber,cn=oracle internet directory");
	    	// The values go in two separate modifies. If the first fails because a value is
	    	// already present, the second still runs.
	    	ModificationItem dnListMod = new ModificationItem(DirContext.ADD_ATTRIBUTE, dnListAttr);
	    	ModificationItem[] mods = new ModificationItem[1];
	    	mods[0] = dnListMod;
	    	try 
	    	{
	    		// Only this first modify tolerates AttributeInUseException. A failure of the
	    		// second modify, for any cause, reaches the outer NamingException catch.
	    		ctx.modifyAttributes(odipCfgSetDn, mods);
	    	} 
	    	catch (AttributeInUseException aiexp) 
	    	{
	    		System.out.println("Value already exists"+aiexp);
	    	}
	    	odipCfgSetAttrs = new BasicAttributes(true);
	    	dnListAttr = new BasicAttribute("orclodipconfigdns",
	    	"orclodipagentname=oraclehragent,cn=subscriber profile,"+
	    	"cn=changelog subscriber, cn=oracle internet directory");
	    	mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE, dnListAttr);
	    	ctx.modifyAttributes(odipCfgSetDn, mods);
	    }
	    else
	    {
	      	// The new entry gets refresh flag 1, the three agent DNs and object class
	      	// orclODISConfig. Attribute IDs are case-insensitive.
	      	Attributes odipCfgSetAttrs = new BasicAttributes(true);
	      	Attribute refstmp = new BasicAttribute("orclodipconfigrefreshflag", "1");
	      	odipCfgSetAttrs.put(refstmp);
	      	Attribute dnListAttr = new BasicAttribute("orclodipconfigdns");
	      	dnListAttr.add("orclODIPAgentName=IPlanetImport,cn=subscriber profile,cn=changelog subscriber,cn=oracle internet directory");
	      	dnListAttr.add("orclODIPAgentName=IPlanetExport,cn=subscriber profile,cn=changelog subscriber,cn=oracle internet directory");
	      	dnListAttr.add("orclODIPAgentName=OracleHRAgent,cn=subscriber profile,cn=changelog subscriber,cn=oracle internet directory");
	      
	      	odipCfgSetAttrs.put(dnListAttr);
	      	Attribute classAttr = new BasicAttribute("objectclass", "orclODISConfig");
	      	odipCfgSetAttrs.put(classAttr);
	      	try 
	      	{
	      		// Each failure type is only printed. An entry already at this DN is left as it
	      		// was, including its config DN list.
	      		ctx.createSubcontext("cn=configset1,cn=metadird,cn=configsets,cn=oracle internet Directory", odipCfgSetAttrs);
	      	} 
	      	catch (NameAlreadyBoundException nbexp) 
	      	{
	      		System.out.println("Name already exists"+nbexp);
	      	} 
	      	catch (InvalidAttributesException iaexp) 
	      	{
	      		System.out.println("Invalid attributes"+iaexp);
	      	} 
	      	catch (SchemaViolationException svexp) 
	      	{
	      		System.out.println("Schema Violation"+svexp);
	      	} 
	      	catch (NamingException nexp) 
	      	{
	      		System.out.println("Naming Exception "+nexp);
	      	}
	   }
	} 
	catch (IOException ie)
	{
		System.out.println("Error while reading the LDIF File ");
	} 
	catch (NamingException nexp) 
	{
		System.out.println("Naming Exception "+nexp);
	}
  }
  
   /**
    * The returned object is System.getProperties() itself, so every setting lands in the JVM-wide
    * system properties. args[0] is stored as the Oracle home. The method returns null when there
    * are no arguments.
    */
   public Properties parseCmdLine(String[] args)
  {
  	if(args.length>0)
  	{
  		int startStr;
  		Properties props = System.getProperties();
			props.put("oracle.ldap.odi.ohome", args[0]);
  		String key="", value="";
  		for (int i=0; (i<args.length); i++)
      {
  			// Split "KEY=VALUE" arguments
  			if((startStr=args[i].indexOf('='))> 0)
  			{
  				// The split is at the first '=', so BINDPASS=a=b gives value a=b. An argument
  				// beginning with '=' is not split. Keys match in any case, and unknown keys are
  				// ignored.
  				key=args[i].substring(0, startStr).trim();
  				value=args[i].substring(startStr+1).trim();
  			}
  			if(key.equalsIgnoreCase("HOST"))
      	{
  				props.put("oracle.ldap.odi.oidhost", value);
      	}
      	if(key.equalsIgnoreCase("PORT"))
      	{
      		props.put("oracle.ldap.odi.oidport", value);
      	}
      	if(key.equalsIgnoreCase("INSTANCE"))
      	{
      		props.put("oracle.ldap.odi.instance", value);
      	}
      	if(key.equalsIgnoreCase("SSLAUTH"))
      	{
      		props.put("oracle.ldap.odi.sslAuth", value);
      	}
      	if(key.equalsIgnoreCase("BINDDN"))
      	{
      		props.put("oracle.ldap.odi.oidbind", value);
      	}
      	if(key.equalsIgnoreCase("BINDPASS"))
      	{
      		props.put("oracle.ldap.odi.oidpass", value);
      	}
      	if(key.equalsIgnoreCase("CONFIGSET"))
      	{
      		props.put("oracle.ldap.odi.config", value);
      	}
      	if(key.equalsIgnoreCase("DEBUG"))
      	{
      		props.put("oracle.ldap.odi.oiddebug", value);
      	}
  		}
  		return props;
  	}
  	else 
  		return null;
  }
}
