package org.drarimex.common.service.admin.msg;

/**
 * Answers RequestUpdateCOGInfoMsg; the outcome is read from SUCCESS_PROPERTY.
 */
public class ResponseUpdateCOGInfoMsg
	extends org.drarimex.transport.msg.OperationResponseMsg {

	// The following specify where to find values in the response message
    public static final String SUCCESS_PROPERTY = "Success";
	
	public ResponseUpdateCOGInfoMsg(RequestUpdateCOGInfoMsg inResponseTo) {
		super(inResponseTo);
	}
	public ResponseUpdateCOGInfoMsg() {
		super();
	}
}
