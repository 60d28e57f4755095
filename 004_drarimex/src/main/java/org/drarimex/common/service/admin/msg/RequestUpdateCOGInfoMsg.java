/*
 * Request message whose only added member names the property that holds the COG profile.
 */
package org.drarimex.common.service.admin.msg;

public class RequestUpdateCOGInfoMsg
	extends org.drarimex.transport.msg.OperationRequestMsg {

	public static final String COG_PROFILE_PROPERTY = "COGProfile";

}
