package org.drarimex.client.app.mapping.collaboration.listeners;

import java.util.logging.Logger;

import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.common.service.mapping.msg.MapRequestMsg;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Listener for a "POST" event for a map.  When the post concerns the map the client is currently using and that map
 * has a version loaded, all of its layers and shapes are disabled.
 * 
 * @see MapCollaborator
 */
public class MapPostMessageListener implements MessageListener
{

	private MapCollaborator mapCollaborator;

	private Logger log;


	public MapPostMessageListener()
	{
		log = Logger.getLogger("CMIS");
	}

	public MapPostMessageListener(MapCollaborator mapCollaborator)
	{
		this();
		this.mapCollaborator = mapCollaborator;
	}

	/**
	 * Handles the message event. This should cause all layers and shapes to be disabled from the associated map panel.
	 * 
	 * @param message MapRequestMsg for the current map.
	 */
	public void onMessageReceived(TransportMsg message)
	{
		String content = (String) message.getContent();
		// The content must be a String and is matched case-insensitively, so "post" also
		// qualifies. Any other content is ignored.
		if (content.equalsIgnoreCase("POST"))
		{
			log.fine("Received post map message");
			// Messages carrying POST are assumed to be MapRequestMsg. Any other type throws
			// ClassCastException here.
			long mapId = ((MapRequestMsg) message).getLongProperty("MAPID");
			if (mapId == mapCollaborator.getIncidentId())
			{
				// A current version number of 0 is treated as no version loaded, so there is
				// nothing to disable.
				if (mapCollaborator.getCurrentVersionNum() != 0)
				{
					log.fine("Disable all layers and shapes");
					mapCollaborator.disableAllLayersAndShapes();
				}
			}
		}
	}
}
