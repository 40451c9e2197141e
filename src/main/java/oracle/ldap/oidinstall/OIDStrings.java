/*
 * Looks up localized UI text in the OIDStr resource bundle. If the bundle fails to load or a key
 * is missing, getMessage returns "Unknown String: " plus the key instead of throwing, so a missing
 * "menu" gives "Unknown String: menu".
 */
package oracle.ldap.oidinstall;

import java.util.ResourceBundle;

public class OIDStrings
{

    public OIDStrings()
    {
        try
        {
            m_Mesg = ResourceBundle.getBundle("oracle.ldap.oidinstall.mesg.OIDStr");
        }
        catch(Exception e)
        {
            System.out.println("No NLS support for class: " + getClass().getName());
        }
    }

    public String getMessage(String key)
    {
        if(m_Mesg != null)
            try
            {
                String value = m_Mesg.getString(key);
                if(value != null)
                    return value;
            }
            catch(Exception e) { }
        return "Unknown String: " + key;
    }

    private ResourceBundle m_Mesg;
}
