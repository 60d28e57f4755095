package org.drarimex.interopserver.common;

import java.net.InetAddress;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * Builds the JNDI context for the JBoss naming service and works out which host that service is
 * on.
 */
public class Homer
{
    private static Context ctx;
    private static String strConfigFileName = "ThinRPCLayerConfig.xml";

    public static Context getCtx() throws NamingException
    {
        // The context is created on first use and cached, so later calls keep the host chosen at
        // that time.
        if(ctx == null)
        {
            Properties p = new Properties();
            p.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
            // The naming service is reached on port 1099 of the resolved host, for example
            // "localhost:1099".
            p.put(Context.PROVIDER_URL, getHost() + ":1099");
            p.put("java.naming.factory.url.pkgs", "org.jboss.naming");

            ctx = new InitialContext(p);
        }

        return ctx;
    }
    
    /***
     * This gets the host from the config file.  The returned host is the
     * value of the tag "server/host".  If a host tag is not found, then the
     * host name of the localhost is returned (the computer this program is
     * running on).  If neither can be determined, "127.0.0.1" is returned.
     */
    public static String getHost()
    {
        String host = null;
        
        try
        {
            System.out.println("Looking for config file '" + strConfigFileName + "' to read remote host.");
            host = ConfigurationManager.getConfiguration(strConfigFileName).getStringDef("server/host", null);
            
            if(host == null)
            {
                // This runs only when the config has no "server/host" entry. A
                // ConfigurationException skips it.
                host = InetAddress.getLocalHost().getHostName();
            }
        }
        catch(ConfigurationException configEx)
        {
            System.out.println("Must be in different VM");
        }
        catch(Exception e)
        {
            System.out.println("Error reading config file:");
            System.out.println(Utilities.getStackTrace(e));
        }
        
        // Every failure path above ends here, so the method never returns null.
        if(host == null)
        {
            host = "127.0.0.1";
        }
        
        System.out.println("Using " + host + " as host.");
        return host;
    }
}
