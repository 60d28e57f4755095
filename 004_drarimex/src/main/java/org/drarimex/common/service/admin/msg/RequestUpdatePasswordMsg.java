package org.drarimex.common.service.admin.msg;

/**
 * Carries an operator under the same key the create and update requests use.
 */
public class RequestUpdatePasswordMsg
	extends org.drarimex.transport.msg.OperationRequestMsg {

    // The following specify where to find values in the request message

    public static final String CMIS_OPERATOR_PROPERTY = "CMISOperator";

}
