/*
 * Response message with two constructors, one passing the answered RequestPermissionsMsg to the
 * superclass and one without a request.
 */
package org.drarimex.common.service.admin.msg;

public class ResponsePermissionsMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	public ResponsePermissionsMsg() {
		super();
	}
	public ResponsePermissionsMsg(RequestPermissionsMsg inResponseTo) {
		super(inResponseTo);
	}
}
