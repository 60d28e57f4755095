package org.drarimex.transport.common;

import org.drarimex.transport.msg.TransportMsg;

/**
 * Base interface used to provide message to an object via message
 * processing thread.
 */
public interface MessageListener {
	/**
	 * Called when a message is received by the message processing thread.
	 * @param msg instance of a valid type of TransportMsg
	 */
	public void onMessageReceived(TransportMsg msg);
}
