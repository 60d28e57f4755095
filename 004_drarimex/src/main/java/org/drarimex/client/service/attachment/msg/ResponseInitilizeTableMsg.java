/*
 * Payload-free correlated reply; the request constructor copies the trace ID into the correlation
 * ID, and the no-arg constructor does not.
 */
package org.drarimex.client.service.attachment.msg;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseInitilizeTableMsg extends CorrelatedReplyMsg {

	public ResponseInitilizeTableMsg(TransportMsg requestMessage) {
		super(requestMessage);
		setCorrelationID(requestMessage.getTraceID());
	}
	
	public ResponseInitilizeTableMsg() {
		super();
	}

}
