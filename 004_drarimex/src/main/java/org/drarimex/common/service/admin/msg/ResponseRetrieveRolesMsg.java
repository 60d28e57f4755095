/*
 * Response message with two constructors, one passing the answered RequestRetrieveRolesMsg to the
 * superclass and one without a request.
 */
package org.drarimex.common.service.admin.msg;

public class ResponseRetrieveRolesMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	public ResponseRetrieveRolesMsg() {
		super();
	}
	public ResponseRetrieveRolesMsg(RequestRetrieveRolesMsg inResponseTo) {
		super(inResponseTo);
    }
}
