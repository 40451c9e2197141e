// Stand-in for the instance registry's error: the home cannot be read.
package oracle.sysman.assistants.util;

public class InstanceAccessException extends Exception
{
    public InstanceAccessException(String msg)
    {
        super(msg);
    }
}
