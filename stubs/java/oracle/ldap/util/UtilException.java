// Stand-in for the directory toolkit's utility exception.
package oracle.ldap.util;

public class UtilException extends Exception
{
    public UtilException(String message)
    {
        super(message);
    }
}
