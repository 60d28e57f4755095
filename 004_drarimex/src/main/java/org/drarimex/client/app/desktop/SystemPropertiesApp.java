/*
 * Fetches system property values from the server once, at construction, and copies them into
 * DMISSystemProperties. A SystemPropertiesRequestMsg is sent only when the services proxy reports
 * a live connection. The constructor then waits up to the proxy's suggested timeout and passes the
 * reply's propertyValues table to intializeDMISSystemProperties. The app adds no menu items of its
 * own.
 */
package org.drarimex.client.app.desktop;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.systemProperties.DMISSystemProperties;
import org.drarimex.common.service.desktopConfigService.msg.SystemPropertiesRequestMsg;
import org.drarimex.common.service.desktopConfigService.msg.SystemPropertiesResponseMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class SystemPropertiesApp extends CMISApp
{
	private Logger log = Logger.getLogger("CMIS");
	private DMISSystemProperties dmisSystemProperties;
	/**
	 * Starts empty so the field is non-null when no request is sent or no reply arrives; a
	 * successful reply replaces it.
	 */
	private Hashtable propertyValues = new Hashtable();
	public SystemPropertiesApp(CMISDesktopJFrame theCMISDesktopJFrame)
	{
		super(1, theCMISDesktopJFrame );
		if(cmisServicesProxy.getIsConnectionAlive())
		{
			try
			{
				SystemPropertiesRequestMsg systemPropertiesRequestMsg = new SystemPropertiesRequestMsg();
				CorrelatedReplyMsg responseMsg = cmisServicesProxy.sendMessageAndWait(systemPropertiesRequestMsg,cmisServicesProxy.getSuggestedSendAndWaitTimeout());				
				log.config("SystemPropertiesApp responseMsg is: " + responseMsg);
				
				if(responseMsg!=null)
				{
					// A reply of any other message type is ignored without a log entry.
					if(responseMsg instanceof SystemPropertiesResponseMsg)
					{
						propertyValues = (Hashtable)responseMsg.getObjectProperty("propertyValues");
						intializeDMISSystemProperties(propertyValues);
					}
				}
				else
				{
					log.log(Level.INFO, "No property values available in DB ");
					
				}
			}
			catch (TransportException e)
			{
				// A transport failure is only logged; construction still completes and the
				// properties are left untouched.
				log.log(Level.WARNING,
					"Unable to retrieve property values from DB "+e);
			}
			
		}
	}
	/**
	 * Keys and values must both be Strings or the casts throw ClassCastException. Each entry is
	 * copied into SystemProperties, and Location is then set to 1 even when the table is empty.
	 */
	private void intializeDMISSystemProperties(Hashtable hashTable)
	{
		int hashTableSize = hashTable.size();
		String finalKeys[] = new String[hashTableSize];
		String finalValues[] = new String[hashTableSize];
		int count = 0;
		Enumeration hashtableKeys=hashTable.keys();
		while(hashtableKeys.hasMoreElements())
		{
			finalKeys[count] = (String)hashtableKeys.nextElement();
			finalValues[count] = (String)hashTable.get(finalKeys[count]);
			dmisSystemProperties.SystemProperties.put(finalKeys[count], finalValues[count]);
			count ++; 
		}
		dmisSystemProperties.Location = 1;
	}
	
	/**
	 * Returns a new, empty hierarchy on every call.
	 */
	public MenuItemHierarchy getCMISMenuItemHierarchy()
	{
		return new MenuItemHierarchy();
	}
}
