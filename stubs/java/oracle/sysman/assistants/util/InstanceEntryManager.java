// Stand-in for the instance registry of a home: a home registers the SIDs of its database
// instances, here those that have a parameter file dbs/init<SID>.ora in the home.
package oracle.sysman.assistants.util;

import java.io.File;

public class InstanceEntryManager
{
    protected String home;

    InstanceEntryManager(String home)
    {
        this.home = home;
    }

    public static InstanceEntryManipulator getInstanceEntryManipulator(String home)
    {
        return new InstanceEntryManipulator(home);
    }

    public boolean isSIDPresent(String sid) throws InstanceAccessException
    {
        File dir = new File(home);
        if (!dir.isDirectory() || !dir.canRead())
            throw new InstanceAccessException("Cannot read the home " + home);
        return new File(dir, "dbs/init" + sid + ".ora").isFile();
    }
}
