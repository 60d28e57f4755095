/*
 * Request message whose only added member names the property that carries the COG id.
 */
package org.drarimex.common.service.admin.msg;

public class RequestRetrieveCOGInfoMsg
	extends org.drarimex.transport.msg.OperationRequestMsg {

    public static final String COG_ID_PROPERTY = "COGID";

}
