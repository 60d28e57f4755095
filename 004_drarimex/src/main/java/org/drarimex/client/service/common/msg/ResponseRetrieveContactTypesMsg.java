/*
 * An OperationResponseMsg subtype with no fields of its own; one constructor passes the
 * RequestRetrieveContactTypesMsg it answers to the superclass.
 */
package org.drarimex.client.service.common.msg;

import org.drarimex.transport.msg.OperationResponseMsg;

public class ResponseRetrieveContactTypesMsg extends OperationResponseMsg {
	public ResponseRetrieveContactTypesMsg(RequestRetrieveContactTypesMsg inReply) {
		super(inReply);
	}

	public ResponseRetrieveContactTypesMsg() {
		super();
	}
}
