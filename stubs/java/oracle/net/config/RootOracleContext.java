// Stand-in for the network configuration library's root Oracle context, cn=OracleContext.
package oracle.net.config;

public class RootOracleContext extends OracleContext
{
    public RootOracleContext(Config config)
    {
        super(config, "cn=OracleContext", "orclRootContext");
    }
}
