// Stand-in for the directory toolkit's utilities: the host's domain, the default subscriber
// it suggests, and loading a template LDIF with %name% placeholders.
package oracle.ldap.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.directory.DirContext;

import oracle.ldap.oidinstall.Utils;

public class Util
{
    /** The DNS domain of this host, else the environment's LOCALDOMAIN, else "". */
    public static String getDomain()
    {
        String host = "";
        try {
            host = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (IOException e) {
        }
        int dot = host.indexOf('.');
        if (dot > 0 && !Character.isDigit(host.charAt(host.length() - 1)))
            return host.substring(dot + 1);
        String dom = System.getenv("LOCALDOMAIN");
        if (dom == null || dom.trim().length() == 0)
            return "";
        return new StringTokenizer(dom).nextToken();
    }

    /** {top label, the rest} of the domain: example.com gives {"com", "example"}. */
    public static String[] getDefaultSubscriber()
    {
        String dom = getDomain();
        int dot = dom.lastIndexOf('.');
        if (dot < 0)
            return new String[] {dom, ""};
        return new String[] {dom.substring(dot + 1), dom.substring(0, dot)};
    }

    /**
     * Reads file, replaces each %name% by its value (pairs holds name, value, name, value...)
     * and applies the records to the directory.
     */
    public static void subAndLoadLdif(DirContext ctx, String file, Vector pairs)
        throws IOException
    {
        StringBuffer text = new StringBuffer();
        BufferedReader in = new BufferedReader(new FileReader(file));
        String line;
        while ((line = in.readLine()) != null)
            text.append(line).append('\n');
        in.close();
        String ldif = text.toString();
        for (int i = 0; i + 1 < pairs.size(); i += 2)
            ldif = ldif.replace("%" + pairs.elementAt(i) + "%", (String)pairs.elementAt(i + 1));

        LDIFReader rdr = new LDIFReader(new BufferedReader(new StringReader(ldif)));
        LDIFRecord rec;
        while ((rec = rdr.nextRecord()) != null)
            Utils.performLDAPOprn(ctx, rec);
        rdr.close();
    }
}
