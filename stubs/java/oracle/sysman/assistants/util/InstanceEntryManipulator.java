// Stand-in for the instance registry's manipulator of one home (see InstanceEntryManager).
package oracle.sysman.assistants.util;

public class InstanceEntryManipulator extends InstanceEntryManager
{
    InstanceEntryManipulator(String home)
    {
        super(home);
    }
}
