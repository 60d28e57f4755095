/*
 * Authenticates a user into a numbered COG. It points DataHelper at DatabaseManager for database
 * connections and then calls authenticate on a new ThinRPCLayer. authenticate returns that layer
 * on success, or null for an empty username or a missing operator. login turns setup and
 * connection failures into AuthenticationException. The String constructor first sets the
 * ConfigurationManager config path, and main uses it to try a login from the command line.
 */
package org.drarimex.interopserver.handlers;

import java.net.MalformedURLException;
import java.sql.Connection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;

public class CmisAuthenticator
{
	protected static Log log = LogFactory.getLog(CmisAuthenticator.class.getName());
	/**
	 * Constructor
	 */
	public CmisAuthenticator()
	{
	}

	/***
	 * This constructor resets where the ConfigurationManager looks for
	 * config files.
	 */
	public CmisAuthenticator(String sPath)
	{
		System.out.println(" Trying to set config path -> " + sPath);
		try {
			// A malformed path is only printed; the object is still built, and later lookups use
			// whatever config path was already in place.
			ConfigurationManager.setConfigPath(sPath,ConfigurationManager.CONFIG_LOCAL);
		} catch (MalformedURLException mex) {
			System.out.println ("Error!  Malformed URL: "+mex.toString());
		}
	}

	public ThinRPCLayer authenticate(String username, String password, int COG_ID) throws AuthenticationException
	{
		if (log.isDebugEnabled()){
		}
		// A null or empty username returns null without touching the database or the proxy.
		if (username == null || username.equals("")) {
			return null;
		}
		if (log.isDebugEnabled()){
		}

		ThinRPCLayer tmp = login(username, password, COG_ID);

		if (tmp.operator == null)
			return null;

		if (log.isDebugEnabled()){
		}

		return tmp;
	}

	private ThinRPCLayer login(String username, String password, int COG_ID) throws AuthenticationException
	{
	    ThinRPCLayer proxy = null;

	    try
		{
	        System.out.print("Pointing DataHelper to DatabaseManager for its connections...");
			// Set through a static call on each login; the anonymous feeder obtains, releases and
			// names connections through DatabaseManager.
			DataHelper.setConnectionFeeder(new ConnectionFeeder()
			{
				public Connection getConnection() throws Exception
				{
					return DatabaseManager.getConnection();
				}

				public void releaseConnection(Connection conn)
				{
					DatabaseManager.closeConnection(conn);
				}

				public String getSchemaName()
				{
					return DatabaseManager.getSchemaName();
				}
			});
			System.out.println("OK");

		    System.out.print("Instatiating proxy...");
			proxy = new ThinRPCLayer();
			System.out.println("OK");
	    }
		catch(Exception e)
		{
			System.out.println("Failure in login:");
			e.printStackTrace();
			// A setup failure yields an exception whose message is "Server.Unauthenticated" and
			// whose failure code is 0.
			AuthenticationException aex = new AuthenticationException("Server.Unauthenticated");
			throw aex;
	    }

		if(proxy != null)
		{
	        try
			{
				System.out.print("Loggin in...");

				System.out.println("Connecting...");

				proxy.authenticate(COG_ID, username, password);

				// The AuthenticationException thrown here is caught by the catch below and
				// rewrapped, so callers see CONNECTION_FAILURE with it as the cause, the same as
				// for a network error.
				if(proxy.operator == null)
				{
					AuthenticationException authEx = new AuthenticationException("Operator could not be authenticated by the server");
					System.out.println("Connection denied. Authentication failed.");
					throw authEx;
				}

				// After a successful login, the plain password is handed to the operator.
				proxy.operator.setReadablePassword(password);
	       }
		   catch(Exception e)
		   {
				System.out.println("Connection failure in login (3):");
				e.printStackTrace();
				throw new AuthenticationException("Connection failure in login(3)", e, AuthenticationException.CONNECTION_FAILURE);
	       }
	    }

	    return proxy;
	}

	/**
	 * Tests whether the config dir location has been correctly set by
	 * authenticating the given user into the given COG.
	 */
	public static void main(String[] arg)
	{
		// Expects a user, a password and a COG number; a non-numeric third argument makes parseInt
		// throw, which is printed, leaving trl null so the error line appears.
		if (arg.length < 3)
			throw new IllegalArgumentException("Please enter 3 arguments: User, Password, Cog#\nHave a nice day.");

		CmisAuthenticator o = new CmisAuthenticator( "C:\\Program Files\\Apache Group\\Tomcat 4.1\\webapps\\axis\\CMIS\\config" );
		ThinRPCLayer trl = null;
		try
		{
			trl = o.authenticate(arg[0],arg[1],Integer.parseInt(arg[2]));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (trl ==null || trl.operator==null)
			System.out.println ("Error authenticating " + arg[0] + " into COG " + arg[2]);
		else
			System.out.println (arg[0] + " authenticated properly!");
	}
}
