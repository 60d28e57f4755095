/*
 * Response message with two constructors, one passing the answered RequestRetrieveCOGsMsg to the
 * superclass and one without a request.
 */
package org.drarimex.common.service.admin.msg;

public class ResponseRetrieveCOGsMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	public ResponseRetrieveCOGsMsg(RequestRetrieveCOGsMsg inResponseTo) {
		super(inResponseTo);
	}
	public ResponseRetrieveCOGsMsg() {
		super();
	}
}
