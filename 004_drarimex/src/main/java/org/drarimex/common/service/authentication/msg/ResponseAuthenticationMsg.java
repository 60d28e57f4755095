/*
 * Response carrying a CMISOperator that getOperator returns, with the original request passed to
 * the superclass constructor.
 */
package org.drarimex.common.service.authentication.msg;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseAuthenticationMsg extends OperationResponseMsg {
	CMISOperator op=null;
	public ResponseAuthenticationMsg(TransportMsg origRequestMsg, CMISOperator op) {
		super(origRequestMsg);
		this.op = op;
	}
	/**
	 * The operator stays null with this constructor.
	 */
	public ResponseAuthenticationMsg(){
		super();
	}
	/**
	 * @return Returns the op.
	 */
	public CMISOperator getOperator() {
		return op;
	}
}
