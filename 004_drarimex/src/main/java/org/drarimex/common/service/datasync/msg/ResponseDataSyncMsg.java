/*
 * Response message with no fields of its own: one constructor hands the original request to
 * OperationResponseMsg, and the other calls its no-argument constructor.
 */
package org.drarimex.common.service.datasync.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseDataSyncMsg extends OperationResponseMsg {
	
	public ResponseDataSyncMsg(TransportMsg origRequestMsg) {
		super(origRequestMsg);		
	}
	
	public ResponseDataSyncMsg() {
		super();
	}
	
}
