package org.drarimex.common.service.admin.msg;

/**
 * Carries the operator under the same key the create request uses.
 */
public class RequestUpdateOperatorMsg
	extends org.drarimex.transport.msg.OperationRequestMsg {

    // The following specify where to find values in the request message

    public static final String CMIS_OPERATOR_PROPERTY = "CMISOperator";

}
