/*
 * Correlated reply whose result Vector is stored by setVector and read by getVector after
 * construction, and is null until set.
 */
package org.drarimex.client.service.attachment.msg;

import java.util.Vector;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetPrimaryAttachData extends CorrelatedReplyMsg {
	private Vector returnVector = null;
	
	public ResponseGetPrimaryAttachData(TransportMsg requestMsg) {
		super(requestMsg);
		// The request's trace ID becomes the correlation ID, which ties this reply to its request.
		setCorrelationID(requestMsg.getTraceID());
	}
	
	public ResponseGetPrimaryAttachData() {
		super();
	}

	public Vector getVector() {
		return returnVector;
	}
	
	public void setVector(Vector t) {
		returnVector = t;
	}

}
