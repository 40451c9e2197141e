/*
 * Parses the assistant's command line into two tables keyed by option name without the slash: one
 * of on/off switches and one of string values. initArgs must first fill the tables with every
 * known name, because parseArgs accepts only names that are already keys. After parsing, callers
 * read options through the getters or set them directly with addStringArgs and setBooleanArgs.
 */
package oracle.ldap.oidinstall;

import java.util.Hashtable;

/**
 * The command line options of the assistant. Each option is given as /name; a boolean option
 * stands alone, a string option takes the next argument as its value.
 */
public class CmdlineArgs
{
    /**
     * Switches that parseArgs turns to true when they appear; switches that are absent stay false.
     */
    private static final String[] BOOLEAN_OPTIONS = {
        "config", "createDefaultSubscriber", "dbca", "debug", "progressonly", "silent",
        "startOID", "subscribe", "upgrade", "vobs", "provision", "help"
    };
    /**
     * Options that take the argument after them as their value.
     */
    private static final String[] STRING_OPTIONS = {
        "apachehost", "apacheport", "gdbname", "host", "nlslang", "oidhost", "oidport",
        "oidsslport", "orahome", "orasid", "port", "subscriberDN", "sudn", "supwd",
        "userDN", "userPwd", "windir"
    };

    /**
     * Maps an option name to a Boolean; filled by initArgs and later rewritten by parseArgs and
     * setBooleanArgs.
     */
    private Hashtable booleanArgs = new Hashtable();
    private Hashtable stringArgs = new Hashtable();

    /**
     * Puts the known options, all unset, into args.
     */
    public void initArgs(CmdlineArgs args)
    {
        // Fills the tables of the instance passed in, not this one's. Parsing into an instance
        // therefore needs that instance passed here first.
        for (int i = 0; i < BOOLEAN_OPTIONS.length; i++)
            args.booleanArgs.put(BOOLEAN_OPTIONS[i], Boolean.FALSE);
        for (int i = 0; i < STRING_OPTIONS.length; i++)
            args.stringArgs.put(STRING_OPTIONS[i], "NO_VALUE");
    }

    /**
     * For example {"/silent", "/orahome", "/oh"} sets silent and gives orahome the value "/oh".
     */
    public void parseArgs(String[] args) throws IllegalOptionException
    {
        for (int i = 0; i < args.length; i++)
        {
            String name = args[i].startsWith("/") ? args[i].substring(1) : args[i];
            // An argument without a leading slash never matches, so a bare word always throws. A
            // string option at the very end, with nothing after it, also throws. Otherwise the
            // next argument becomes the value whatever it starts with, and i skips past it. If an
            // option is repeated, the last value is kept.
            if (args[i].startsWith("/") && booleanArgs.containsKey(name))
                booleanArgs.put(name, Boolean.TRUE);
            else if (args[i].startsWith("/") && stringArgs.containsKey(name) && i + 1 < args.length)
                stringArgs.put(name, args[++i]);
            else
                throw new IllegalOptionException("Illegal option: " + args[i]);
        }
    }

    public boolean getBooleanArgs(String name)
    {
        Boolean value = (Boolean)booleanArgs.get(name);
        // Unknown names and unset switches both read as false.
        return value != null && value.booleanValue();
    }

    /**
     * Returns "NO_VALUE" for an option that was not given.
     */
    public String getStringArgs(String name)
    {
        String value = (String)stringArgs.get(name);
        return value == null ? "NO_VALUE" : value;
    }

    public void addStringArgs(String name, String value)
    {
        // Accepts any name, so a name added here becomes one that parseArgs will also accept.
        stringArgs.put(name, value);
    }

    public void setBooleanArgs(String name)
    {
        booleanArgs.put(name, Boolean.TRUE);
    }
}
