// Stand-in for the network configuration library's exception; errno tells the cause.
package oracle.net.config;

public class ConfigException extends Exception
{
    public int errno;

    public ConfigException(int errno, String message)
    {
        super(message);
        this.errno = errno;
    }
}
