// Stand-in for the directory toolkit's LDIF attribute: a name, its values and, in a modify
// record, the kind of change (5 add, 6 delete, 7 replace).
package oracle.ldap.util;

import java.util.Enumeration;
import java.util.Vector;

public class LDIFAttribute
{
    private String name;
    private Vector values = new Vector();
    int changeType = 5;

    public LDIFAttribute(String name, String value)
    {
        this.name = name;
        values.addElement(value);
    }

    LDIFAttribute(String name, String[] vals, int changeType)
    {
        this.name = name;
        for (int i = 0; i < vals.length; i++)
            values.addElement(vals[i]);
        this.changeType = changeType;
    }

    public String getName()
    {
        return name;
    }

    /** The name without its options (cn;lang-en gives cn). */
    public String getBaseName()
    {
        int i = name.indexOf(';');
        return i < 0 ? name : name.substring(0, i);
    }

    public Enumeration getStringValues()
    {
        return values.elements();
    }

    public int getChangeType()
    {
        return changeType;
    }
}
