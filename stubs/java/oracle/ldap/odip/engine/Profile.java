// Stand-in for the directory integration engine's Profile: one integration profile read from
// its directory entry.
package oracle.ldap.odip.engine;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

public class Profile
{
  String name;
  Attributes attrs;

  public void initialise(Attributes a) throws NamingException
  {
    attrs = a;
    Attribute n = a.get("orclodipagentname");
    name = (n == null) ? null : (String)n.get();
  }
}
