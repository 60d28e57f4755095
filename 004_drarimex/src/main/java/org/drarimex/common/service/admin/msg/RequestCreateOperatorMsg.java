package org.drarimex.common.service.admin.msg;

/**
 * Asks to create an operator; the operator is stored under CMIS_OPERATOR_PROPERTY.
 */
public class RequestCreateOperatorMsg
	extends org.drarimex.transport.msg.OperationRequestMsg {

    // The following specify where to find values in the request message

    public static final String CMIS_OPERATOR_PROPERTY = "CMISOperator";
	
}
