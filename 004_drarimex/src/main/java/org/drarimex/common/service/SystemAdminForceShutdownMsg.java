/*
 * Transport message that sets no content or properties; its constructor only calls the superclass.
 */
package org.drarimex.common.service;

import org.drarimex.transport.msg.TransportMsg;

/**
 * "Disconnects" all connected operators.
 * 
 *
 */

public class SystemAdminForceShutdownMsg extends TransportMsg {

	public SystemAdminForceShutdownMsg() {
		super();
	}
}
