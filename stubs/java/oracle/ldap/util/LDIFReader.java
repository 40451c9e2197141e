// Stand-in for the directory toolkit's LDIF reader; the UnboundID LDIF reader does the parsing.
package oracle.ldap.util;

import java.io.BufferedReader;
import java.io.IOException;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldif.LDIFAddChangeRecord;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFDeleteChangeRecord;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFModifyChangeRecord;

public class LDIFReader
{
    private com.unboundid.ldif.LDIFReader in;

    public LDIFReader(String file) throws IOException
    {
        in = new com.unboundid.ldif.LDIFReader(file);
    }

    LDIFReader(BufferedReader text)
    {
        in = new com.unboundid.ldif.LDIFReader(text);
    }

    /** The next record, null at the end; a record without changetype is an add. */
    public LDIFRecord nextRecord() throws IOException
    {
        LDIFChangeRecord c;
        try {
            c = in.readChangeRecord(true);
        } catch (LDIFException e) {
            throw new IOException(e.getMessage());
        }
        if (c == null)
            return null;
        LDIFRecord rec = new LDIFRecord(c.getDN());
        if (c instanceof LDIFAddChangeRecord) {
            Attribute[] a = ((LDIFAddChangeRecord)c).getAttributes();
            for (int i = 0; i < a.length; i++)
                rec.addAttribute(new LDIFAttribute(a[i].getName(), a[i].getValues(), 5));
        } else if (c instanceof LDIFDeleteChangeRecord) {
            rec.changeType = 2;
        } else if (c instanceof LDIFModifyChangeRecord) {
            rec.changeType = 3;
            Modification[] m = ((LDIFModifyChangeRecord)c).getModifications();
            for (int i = 0; i < m.length; i++)
                rec.addAttribute(new LDIFAttribute(m[i].getAttributeName(), m[i].getValues(),
                    m[i].getModificationType().intValue() + 5));
        } else {
            throw new IOException("unsupported change type for " + c.getDN());
        }
        return rec;
    }

    public void close() throws IOException
    {
        in.close();
    }
}
