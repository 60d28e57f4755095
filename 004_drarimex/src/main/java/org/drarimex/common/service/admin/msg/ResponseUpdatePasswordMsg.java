package org.drarimex.common.service.admin.msg;

/**
 * Answers RequestUpdatePasswordMsg; the outcome is read from SUCCESS_PROPERTY.
 */
public class ResponseUpdatePasswordMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	// The following specify where to find values in the response message
    public static final String SUCCESS_PROPERTY = "Success";
	
	public ResponseUpdatePasswordMsg(RequestUpdatePasswordMsg inResponseTo) {
		super(inResponseTo);
	}
	public ResponseUpdatePasswordMsg() {
		super();
	}
}
