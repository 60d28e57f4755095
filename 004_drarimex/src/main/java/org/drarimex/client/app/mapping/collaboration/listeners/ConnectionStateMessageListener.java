package org.drarimex.client.app.mapping.collaboration.listeners;

import java.util.logging.Logger;

import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.OperatorConnectedMsg;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

/**
 * CMIS message listener to react to change in connection state to the central server. When reconnecting the map
 * rejoins the map collaboration session and reloads its data. When disconnecting all layers and shapes are disabled.
 * 
 * @see MapCollaborator
 */
public class ConnectionStateMessageListener implements MessageListener
{

	/**
	 * Set by the second constructor or the setter. It must be non-null before a connect or
	 * disconnect message arrives, because both branches dereference it.
	 */
	private MapCollaborator mapCollaborator;

	private Logger logger;


	public ConnectionStateMessageListener()
	{
		setLogger(Logger.getLogger("CMIS"));
	}

	public ConnectionStateMessageListener(MapCollaborator mapCollaborator)
	{
		this();
		setMapCollaborator(mapCollaborator);
	}
	/**
	 * Handles the CMIS event. This will be called when ever the operator connects to or disconnects from the server.
	 */
	public void onMessageReceived(TransportMsg message)
	{
		if (message instanceof OperatorConnectedMsg)
		{
			getLogger().fine("Operator has reconnected to the central server.");
			// The session is rejoined before reloading, so the load runs as a member of the
			// session.
			getMapCollaborator().joinSession();
			getLogger().fine("Rejoining session '" + mapCollaborator.getCMISSession() + "'.");
			// A failed reload is only logged. The session stays joined, the exception does not
			// reach the transport, and other message types are ignored.
			try
			{
				getLogger().fine("Reloading map data.");
				getMapCollaborator().load();
			}
			catch (Exception e)
			{
				getLogger().severe("Error during the reload of map data.  Error=" + Utilities.getStackTrace(e));
			}
		}
		else if (message instanceof OperatorDisconnectedMsg)
		{
			getLogger().fine("Operator disconnected from server. Map entering stand alone mode.");
			// Layers and shapes stay disabled until a later OperatorConnectedMsg triggers a
			// reload.
			getMapCollaborator().disableAllLayersAndShapes();
		}

	}

	/**
	 * @return Returns the logger.
	 */
	public Logger getLogger()
	{
		return logger;
	}

	/**
	 * @return Returns the mapCollaborator.
	 */
	public MapCollaborator getMapCollaborator()
	{
		return mapCollaborator;
	}

	/**
	 * @param logger The logger to set.
	 */
	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}

	/**
	 * @param mapCollaborator The mapCollaborator to set.
	 */
	public void setMapCollaborator(MapCollaborator mapCollaborator)
	{
		this.mapCollaborator = mapCollaborator;
	}
}
