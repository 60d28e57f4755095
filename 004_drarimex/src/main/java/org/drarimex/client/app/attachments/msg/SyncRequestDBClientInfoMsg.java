/*
 * Request message adding no fields of its own, so only its type distinguishes it from other
 * requests.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * SyncRequestDBClientInfoMsg
 *
 */
public class SyncRequestDBClientInfoMsg extends OperationRequestMsg {

	/**
	 * Constructor for SyncRequestDBClientInfoMsg.
	 */
	public SyncRequestDBClientInfoMsg(){
		super();
	}

}
