package org.drarimex.common.service.admin.msg;

/**
 * Answers RequestUpdateOperatorMsg; the outcome is read from SUCCESS_PROPERTY.
 */
public class ResponseUpdateOperatorMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	// The following specify where to find values in the response message
    public static final String SUCCESS_PROPERTY = "Success";
	
	public ResponseUpdateOperatorMsg(RequestUpdateOperatorMsg inResponseTo) {
		super(inResponseTo);
	}
	public ResponseUpdateOperatorMsg() {
		super();
	}
}
