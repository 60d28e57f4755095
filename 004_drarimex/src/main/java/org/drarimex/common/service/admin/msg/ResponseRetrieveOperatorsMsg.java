/*
 * Response message with two constructors, one passing the answered RequestRetrieveOperatorsMsg to
 * the superclass and one without a request.
 */
package org.drarimex.common.service.admin.msg;

public class ResponseRetrieveOperatorsMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	public ResponseRetrieveOperatorsMsg(RequestRetrieveOperatorsMsg inResponseTo) {
		super(inResponseTo);
	}
	public ResponseRetrieveOperatorsMsg() {
		super();
	}
}
