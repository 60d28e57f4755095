/*
 * Response message with two constructors, one passing the answered RequestRetrieveCOGTypesMsg to
 * the superclass and one without a request.
 */
package org.drarimex.common.service.admin.msg;

public class ResponseRetrieveCOGTypesMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	public ResponseRetrieveCOGTypesMsg(RequestRetrieveCOGTypesMsg inResponseTo) {
		super(inResponseTo);
	}
	public ResponseRetrieveCOGTypesMsg() {
		super();
	}
}
