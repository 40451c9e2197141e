/*
 * Carries the message naming the rejected argument, for example "Illegal option: /x".
 */
package oracle.ldap.oidinstall;

/**
 * Thrown by CmdlineArgs.parseArgs for an option it does not know.
 */
public class IllegalOptionException extends Exception
{
    public IllegalOptionException(String message)
    {
        super(message);
    }
}
