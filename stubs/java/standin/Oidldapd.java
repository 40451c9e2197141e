// Stand-in for the directory server (oidldapd): an UnboundID in-memory directory on 127.0.0.1
// without schema checks. An entry added under none of its suffixes starts a new suffix, the
// entry's last RDN. Its entries are kept in ldap/oidldapd.ldif of the home and its
// superuser (orclsuname / orclsupassword, set by a modify of the root entry) in
// ldap/oidldapd.su, both written after each change and read at start.
// Usage: Oidldapd HOME PORT
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryRequestHandler;
import com.unboundid.ldap.listener.LDAPListener;
import com.unboundid.ldap.listener.LDAPListenerClientConnection;
import com.unboundid.ldap.listener.LDAPListenerConfig;
import com.unboundid.ldap.listener.LDAPListenerRequestHandler;
import com.unboundid.ldap.protocol.AddRequestProtocolOp;
import com.unboundid.ldap.protocol.BindRequestProtocolOp;
import com.unboundid.ldap.protocol.BindResponseProtocolOp;
import com.unboundid.ldap.protocol.CompareRequestProtocolOp;
import com.unboundid.ldap.protocol.DeleteRequestProtocolOp;
import com.unboundid.ldap.protocol.ExtendedRequestProtocolOp;
import com.unboundid.ldap.protocol.LDAPMessage;
import com.unboundid.ldap.protocol.ModifyDNRequestProtocolOp;
import com.unboundid.ldap.protocol.ModifyRequestProtocolOp;
import com.unboundid.ldap.protocol.ModifyResponseProtocolOp;
import com.unboundid.ldap.protocol.SearchRequestProtocolOp;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;

public class Oidldapd extends LDAPListenerRequestHandler
{
    private static final String[] CONTEXTS = {"cn=oracle internet directory",
        "cn=OracleContext", "cn=OracleSchemaVersion", "cn=subconfigsubentry",
        "dc=com", "dc=org", "dc=net"};
    private static InMemoryRequestHandler store;
    private static File data, suFile;
    private static Properties su = new Properties();

    private LDAPListenerClientConnection c;
    private InMemoryRequestHandler h, from;

    Oidldapd(LDAPListenerClientConnection c)
    {
        this.c = c;
    }

    public static void main(String[] args) throws Exception
    {
        data = new File(args[0], "ldap/oidldapd.ldif");
        suFile = new File(args[0], "ldap/oidldapd.su");
        store = open(null);
        su.setProperty("orclsuname", "cn=orcladmin");
        su.setProperty("orclsupassword", "welcome");
        if (suFile.exists()) {
            FileInputStream in = new FileInputStream(suFile);
            su.load(in);
            in.close();
        }
        LDAPListenerConfig lc = new LDAPListenerConfig(Integer.parseInt(args[1]),
            new Oidldapd(null));
        lc.setListenAddress(InetAddress.getByName("127.0.0.1"));
        new LDAPListener(lc).startListening();
        System.out.println("oidldapd listening on 127.0.0.1:" + args[1]);
    }

    /** The store of CONTEXTS, extra and the suffixes of the kept entries, holding those entries. */
    private static InMemoryRequestHandler open(DN extra) throws Exception
    {
        Vector bases = new Vector();
        for (int i = 0; i < CONTEXTS.length; i++)
            bases.addElement(new DN(CONTEXTS[i]));
        if (extra != null)
            bases.addElement(extra);
        List entries = data.exists() ? LDIFReader.readEntries(data) : new Vector();
        for (int i = 0; i < entries.size(); i++) {
            DN s = suffix(((Entry)entries.get(i)).getParsedDN(), bases);
            if (s != null)
                bases.addElement(s);
        }
        InMemoryDirectoryServerConfig cfg =
            new InMemoryDirectoryServerConfig((DN[])bases.toArray(new DN[0]));
        cfg.setSchema(null);
        InMemoryRequestHandler s = new InMemoryRequestHandler(cfg);
        s.addEntries(entries);
        return s;
    }

    /** null when d lies under one of bases, else its last RDN, a new suffix. */
    private static DN suffix(DN d, List bases)
    {
        for (int i = 0; i < bases.size(); i++)
            if (d.isDescendantOf((DN)bases.get(i), true))
                return null;
        RDN[] rdns = d.getRDNs();
        return new DN(rdns[rdns.length - 1]);
    }

    /** An entry under none of the store's suffixes makes a new store with its suffix added. */
    private static synchronized void addSuffix(String dn)
    {
        try {
            DN s = suffix(new DN(dn), store.getBaseDNs());
            if (s != null)
                store = open(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The connection's handler of the current store. */
    private InMemoryRequestHandler h()
    {
        try {
            if (from != store)
                h = (from = store).newInstance(c);
        } catch (LDAPException e) {
            e.printStackTrace();
        }
        return h;
    }

    private static synchronized LDAPMessage save(LDAPMessage result)
    {
        try {
            store.exportToLDIF(new LDIFWriter(data), true, true, true);
            FileOutputStream out = new FileOutputStream(suFile);
            su.store(out, "oidldapd superuser");
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public LDAPListenerRequestHandler newInstance(LDAPListenerClientConnection c)
    {
        return new Oidldapd(c);
    }

    /**
     * The superuser's DN binds with the superuser's password, the DN of an entry as usual, and
     * a DN that names no entry with the superuser's password.
     */
    public LDAPMessage processBindRequest(int id, BindRequestProtocolOp op, List controls)
    {
        String dn = op.getBindDN();
        if (op.getCredentialsType() != BindRequestProtocolOp.CRED_TYPE_SIMPLE
            || dn.length() == 0)
            return h().processBindRequest(id, op, controls);
        try {
            DN d = new DN(dn);
            if (!d.equals(new DN(su.getProperty("orclsuname"))) && store.getEntry(d) != null)
                return h().processBindRequest(id, op, controls);
        } catch (LDAPException e) {
            return h().processBindRequest(id, op, controls);
        }
        // A simple bind whose DN names no stored entry is accepted here when its password equals
        // orclsupassword. A standard LDAP server instead answers a bind to a DN with no entry with
        // invalidCredentials, the result code 49 used below for a wrong password.
        int rc = su.getProperty("orclsupassword").equals(op.getSimplePassword().stringValue())
            ? 0 : 49;
        return new LDAPMessage(id, new BindResponseProtocolOp(rc, null, null, null, null));
    }

    /** A modify of the root entry sets orclsuname / orclsupassword. */
    public LDAPMessage processModifyRequest(int id, ModifyRequestProtocolOp op, List controls)
    {
        if (op.getDN().trim().length() > 0)
            return save(h().processModifyRequest(id, op, controls));
        List mods = op.getModifications();
        for (int i = 0; i < mods.size(); i++) {
            Modification m = (Modification)mods.get(i);
            String name = m.getAttributeName().toLowerCase();
            if (su.containsKey(name) && m.getValues().length > 0)
                su.setProperty(name, m.getValues()[0]);
        }
        return save(new LDAPMessage(id, new ModifyResponseProtocolOp(0, null, null, null)));
    }

    public LDAPMessage processAddRequest(int id, AddRequestProtocolOp op, List controls)
    {
        addSuffix(op.getDN());
        return save(h().processAddRequest(id, op, controls));
    }

    public LDAPMessage processDeleteRequest(int id, DeleteRequestProtocolOp op, List controls)
    {
        return save(h().processDeleteRequest(id, op, controls));
    }

    public LDAPMessage processModifyDNRequest(int id, ModifyDNRequestProtocolOp op,
        List controls)
    {
        return save(h().processModifyDNRequest(id, op, controls));
    }

    public LDAPMessage processCompareRequest(int id, CompareRequestProtocolOp op, List controls)
    {
        return h().processCompareRequest(id, op, controls);
    }

    public LDAPMessage processExtendedRequest(int id, ExtendedRequestProtocolOp op,
        List controls)
    {
        return h().processExtendedRequest(id, op, controls);
    }

    public LDAPMessage processSearchRequest(int id, SearchRequestProtocolOp op, List controls)
    {
        return h().processSearchRequest(id, op, controls);
    }
}
