package org.drarimex.common.service.admin.msg;

/**
 * Answers RequestCreateOperatorMsg; the outcome is read from SUCCESS_PROPERTY.
 */
public class ResponseCreateOperatorMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	// The following specify where to find values in the response message
    public static final String SUCCESS_PROPERTY = "Success";
	
	public ResponseCreateOperatorMsg(RequestCreateOperatorMsg inResponseTo) {
		super(inResponseTo);
	}
	public ResponseCreateOperatorMsg() {
		super();
	}
}
