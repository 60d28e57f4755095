package org.drarimex.client.installation;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.transport.common.ServerStatus;

/**
 * Asks the app server named in CMISServicesProxyConfig.xml (server/host, server/diagport) for the
 * data a workstation's configuration needs, through the server's diagnostic channel: the COG list
 * comes from its "metric_coglist" command. Each question uses a connection of its own.
 */
public class InstallClientCommunication
{
	private static final String PROXY_CONFIG_FILENAME = "CMISServicesProxyConfig.xml";
	private static Logger log = Logger.getLogger("CMIS");

	private static String getHost()
	{
		try
		{
			return ConfigurationManager.getConfiguration(PROXY_CONFIG_FILENAME).getStringDef("server/host", "localhost");
		}
		catch (Exception e)
		{
			return "localhost";
		}
	}

	private static int getPort()
	{
		try
		{
			Configuration config = ConfigurationManager.getConfiguration(PROXY_CONFIG_FILENAME);
			return config.getIntDef("server/diagport", config.getIntDef("server/msgport", 3101));
		}
		catch (Exception e)
		{
			return 3101;
		}
	}

	public static boolean isConnectionAlive()
	{
		return ServerStatus.doesServerSeemAlive(getHost(), getPort(), 0);
	}

	/**
	 * The server's COGs: element 0 a Vector of their ids (String), element 1 a Vector of their
	 * names, in the same order; null when the server can't be asked.
	 */
	public Vector getCogList()
	{
		try
		{
			String xml = ServerStatus.execServerDiag(getHost(), getPort(), "metric_coglist");
			List cogs = ConfigurationManager.getConfigurationFromText(xml).getSubConfigurations("cog");
			Vector ids = new Vector();
			Vector names = new Vector();
			for (int i = 0; i < cogs.size(); i++)
			{
				Configuration cog = (Configuration)cogs.get(i);
				ids.add(cog.getString("id"));
				names.add(cog.getString("name"));
			}
			Vector result = new Vector();
			result.add(ids);
			result.add(names);
			return result;
		}
		catch (Exception e)
		{
			log.warning("Unable to retrieve the COG list from the server. - " + e);
			return null;
		}
	}

	/**
	 * The name of the COG with the given id, null when unknown.
	 */
	public String getCogName(long id)
	{
		Hashtable cogs = getCogTable();
		return (cogs == null) ? null : (String)cogs.get(new Long(id));
	}

	/**
	 * The COGs (name to id, as the login window's COG table holds them) the operator may choose at
	 * login. The server's diagnostic channel lists all its COGs, not one operator's, so every COG is
	 * offered.
	 */
	public Hashtable getCogListForOperator(String operatorName)
	{
		Hashtable cogs = getCogTable();
		Hashtable cogsByName = new Hashtable();
		if (cogs != null)
			for (Iterator it = cogs.keySet().iterator(); it.hasNext(); ) {
				Object id = it.next();
				cogsByName.put(cogs.get(id), id);
			}
		return cogsByName;
	}

	private Hashtable getCogTable()
	{
		Vector cogList = getCogList();
		if (cogList == null)
			return null;
		Vector ids = (Vector)cogList.get(0);
		Vector names = (Vector)cogList.get(1);
		Hashtable cogs = new Hashtable();
		for (int i = 0; i < ids.size(); i++)
			cogs.put(new Long((String)ids.get(i)), names.get(i));
		return cogs;
	}

	/**
	 * A new id for this workstation, positive and random as the messaging proxy makes one.
	 */
	public long getWorkStationID()
	{
		return (long)(Math.random() * Integer.MAX_VALUE) + 1;
	}

	/**
	 * Nothing stays open between questions, so there is nothing to close.
	 */
	public void closeSocketConnection()
	{
	}
}
