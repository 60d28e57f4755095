/*
 * Request message that adds no fields, so its type alone marks the request.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class GetSyncFtpFilesMsg extends OperationRequestMsg {
	
	/**
	 * Constructor for GetSyncFtpFilesMsg 
	 */
	public GetSyncFtpFilesMsg() {
		super();
	}

	
}
