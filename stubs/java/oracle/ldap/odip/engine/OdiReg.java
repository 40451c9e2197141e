// Stand-in for the directory integration engine's OdiReg: registers the integration server
// in the directory.
package oracle.ldap.odip.engine;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

public class OdiReg
{
  private static final String REGDN = "cn=odisrv,cn=Products,cn=OracleContext";
  private DirContext ctx;

  public void setDIPCtx(DirContext c)
  {
    ctx = c;
  }

  /** The registration needs nothing from the home. */
  public void setOH(String oh)
  {
  }

  /**
   * Writes the server's registration entry with the given password; an existing entry gets the
   * new password.
   */
  public void registerDIP(String pwd)
  {
    Attributes attrs = new BasicAttributes(true);
    BasicAttribute oc = new BasicAttribute("objectclass", "top");
    oc.add("orclApplicationEntity");
    attrs.put(oc);
    attrs.put("cn", "odisrv");
    attrs.put("userpassword", pwd);
    try
    {
      try
      {
        ctx.createSubcontext(REGDN, attrs);
      }
      catch (NameAlreadyBoundException e)
      {
        ModificationItem[] mods = {new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
          new BasicAttribute("userpassword", pwd))};
        ctx.modifyAttributes(REGDN, mods);
      }
    }
    catch (NamingException e)
    {
      System.out.println("Could not register the DIP server: " + e);
    }
  }
}
