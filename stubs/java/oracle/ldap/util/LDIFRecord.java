// Stand-in for the directory toolkit's LDIF record: a DN, its attributes and the kind of change
// (1 add, 2 delete, 3 modify).
package oracle.ldap.util;

import java.util.Enumeration;
import java.util.Vector;

public class LDIFRecord
{
    private String dn;
    private Vector attrs = new Vector();
    int changeType = 1;

    public LDIFRecord(String dn)
    {
        this.dn = dn;
    }

    public String getDN()
    {
        return dn;
    }

    public Enumeration getAll()
    {
        return attrs.elements();
    }

    public int getChangeType()
    {
        return changeType;
    }

    public void addAttribute(LDIFAttribute attr)
    {
        attrs.addElement(attr);
    }
}
