package org.drarimex.common.service;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.logging.Logger;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.logging.CMISLoggerFunctions;
import org.drarimex.common.servicecontext.ConnectionContext;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Test helper: an in-memory central database built by db/central.sql, a service created from
 * its class in config/RemoteServiceManagerConfig.xml, and the service helper of a central server
 * that keeps the last message a service sends.
 */
public class ServiceTestHelper implements CMISServiceHelper
{
	static
	{
		try
		{
			DatabaseManager.setConfigInstance(ConfigurationManager.getConfigurationFromText(
				"<config><database><driver>org.h2.Driver</driver>"
				+ "<url>jdbc:h2:mem:central;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1</url>"
				+ "<login>cmis</login><password>cmis</password><catalog>null</catalog><schema>PUBLIC</schema>"
				+ "<preallocate><enabled>false</enabled></preallocate></database></config>"));
			Connection conn = DatabaseManager.getConnection();
			Statement st = conn.createStatement();
			st.execute("RUNSCRIPT FROM 'db/central.sql'");
			st.close();
			DatabaseManager.closeConnection(conn);
		}
		catch (Exception e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	private TransportMsg last;

	/** The started service whose class name in the app server's service list ends with the given name. */
	public static CMISService startService(String name, CMISServiceHelper helper) throws Exception
	{
		Configuration cfg = ConfigurationManager.getConfiguration("RemoteServiceManagerConfig.xml");
		for (int i = 0; ; i++)
		{
			String cls = cfg.getString("services/service[" + i + "]/class");
			if (cls.endsWith("." + name))
			{
				CMISLoggerFunctions.establishCMISLogger();
				CMISService svc = (CMISService)Class.forName(cls).newInstance();
				svc.start(helper, Logger.getLogger(CMISLoggerFunctions.CMIS_LOG_NAME));
				return svc;
			}
		}
	}

	/** Hands the message to the service and returns the content of its reply (null when none). */
	public Object ask(CMISService svc, TransportMsg msg) throws Exception
	{
		last = null;
		svc.onMessageReceived(msg);
		return last == null ? null : last.getContent();
	}

	public void sendMessage(TransportMsg msg) { last = msg; }
	public Enumeration getConnectedOperators() { return null; }
	public String getRoutingIDForSelf() { return "SERVER=CENTRAL"; }
	public String getRoutingIDForParent() { return null; }
	public boolean isLocalServer() { return false; }
	public boolean isCentralServer() { return true; }
	public boolean isConnected(String strRoutingID) { return false; }
	public ConnectionContext getConnectionContext(String strRoutingID) { return null; }
}
