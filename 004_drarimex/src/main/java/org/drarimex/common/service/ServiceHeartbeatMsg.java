package org.drarimex.common.service;

import org.drarimex.transport.msg.TransportMsg;

/**
 *  Trivial message used to inform interested services
 *  that a new "heartbeat" has occured on the central
 *  server and that they ought to do periodic processing
 * 
 *
 */

public class ServiceHeartbeatMsg extends TransportMsg {

	/**
	 * Empty service hearbeat message
	 */
	public ServiceHeartbeatMsg() {
		super();
		// Debug mode is switched off for every heartbeat built with this constructor.
		this.setDebugMode(false);
	}
}
