package org.drarimex.client.desktop.systemProperties;

import java.util.Hashtable;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.service.desktopConfigService.SystemPropertiesDataAccessor;
import org.drarimex.common.service.desktopConfigService.msg.SystemPropertiesRequestMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * The system property values (name to value) of the SYSTEM_PROPERTIES group, loaded once per JVM.
 * Location tells where they were loaded: 0 not yet, 1 on the desktop (from the server), 2 on the
 * server (from the database).
 */
public class DMISSystemProperties
{
	public static Hashtable SystemProperties = new Hashtable();
	public static int Location = 0;

	private static DMISSystemProperties instance = new DMISSystemProperties();

	private DMISSystemProperties()
	{
	}

	/**
	 * Returns the properties, loading them first when they are not yet loaded at this location:
	 * location 1 asks the server through the proxy, location 2 reads the database.
	 */
	public static synchronized DMISSystemProperties getInstance(int location, CMISServicesProxy proxy)
		throws TransportException
	{
		if (Location != location)
		{
			if (location == 1)
			{
				if (proxy != null && proxy.getIsConnectionAlive())
				{
					CorrelatedReplyMsg reply = proxy.sendMessageAndWait(new SystemPropertiesRequestMsg(),
						proxy.getSuggestedSendAndWaitTimeout());
					Object values = (reply == null) ? null : reply.getObjectProperty("propertyValues");
					if (values instanceof Hashtable)
					{
						SystemProperties.putAll((Hashtable)values);
						Location = location;
					}
				}
			}
			else if (location == 2)
			{
				SystemProperties.putAll(new SystemPropertiesDataAccessor().getPropertyValues());
				Location = location;
			}
		}
		return instance;
	}

	public Object get(String name)
	{
		return SystemProperties.get(name);
	}
}
