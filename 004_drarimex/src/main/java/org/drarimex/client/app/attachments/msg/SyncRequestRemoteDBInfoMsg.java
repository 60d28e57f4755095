/*
 * Request message adding no fields, so only its type distinguishes it.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class SyncRequestRemoteDBInfoMsg extends OperationRequestMsg {

	/**
	 * Constructor for SyncRequestRemoteDBInfoMsg.
	 */
	public SyncRequestRemoteDBInfoMsg() {
		super();
	}

}
