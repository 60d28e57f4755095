/*
 * Request message with no fields of its own, so its type alone marks the request.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class GetFileExtension extends OperationRequestMsg {
	
	/**
	 * Constructor for GetFileExtension 
	 */
	public GetFileExtension() {
		super();
	}

	
}
