/*
 * Request message adding no fields of its own, so only its type distinguishes it.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * SyncRequestRemoteArcMsg
 *
 */
public class SyncRequestRemoteArcMsg extends OperationRequestMsg {

	/**
	 * Constructor for SyncRequestRemoteArcMsg.
	 */
	public SyncRequestRemoteArcMsg() {
		super();
	}

}
