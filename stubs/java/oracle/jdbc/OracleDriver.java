// Stand-in for the thin JDBC driver: jdbc:oracle:thin:@HOST:PORT:SID opens the database SID of
// the database stand-in served on HOST:PORT (H2 over TCP, which checks the user and password),
// and prepareCall runs "BEGIN ? := pkg.func; END;" as a call of that function.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
    private static final String PREFIX = "jdbc:oracle:thin:@";

    static
    {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        String[] hps = url.substring(PREFIX.length()).split(":");
        // Only host:port:sid is accepted. The real thin driver also accepts forms such as
        // //host:port/service, which split into two parts here and fail this check.
        if (hps.length != 3)
            throw new SQLException("Invalid URL " + url + ", expected " + PREFIX + "host:port:sid");
        // H2 takes user names case-insensitively, as the real database does
        final Connection c = new org.h2.Driver().connect("jdbc:h2:tcp://" + hps[0] + ":" + hps[1]
            + "/" + hps[2] + ";NON_KEYWORDS=VALUE", info);
        return (Connection)Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
            new Class[] {Connection.class}, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
            {
                // Any other PL/SQL block goes to H2 unchanged, while the real driver sends every
                // block to the server as written.
                if (m.getName().equals("prepareCall"))
                    args[0] = ((String)args[0]).replaceFirst(
                        "(?is)^\\s*BEGIN\\s*\\?\\s*:=\\s*([\\w.$]+)\\s*;\\s*END\\s*;\\s*$",
                        "{? = call $1()}");
                try {
                    return m.invoke(c, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
