/*
 * Response message with two constructors, one passing the answered RequestRetrieveCOGInfoMsg to
 * the superclass and one without a request.
 */
package org.drarimex.common.service.admin.msg;

public class ResponseRetrieveCOGInfoMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	public ResponseRetrieveCOGInfoMsg(RequestRetrieveCOGInfoMsg inResponseTo) {
		super(inResponseTo);
	}
	public ResponseRetrieveCOGInfoMsg() {
		super();
	}
}
