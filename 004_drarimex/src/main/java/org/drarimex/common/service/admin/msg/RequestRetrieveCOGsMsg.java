/*
 * Request message subclass that adds no fields or methods to OperationRequestMsg.
 */
package org.drarimex.common.service.admin.msg;

public class RequestRetrieveCOGsMsg
	extends org.drarimex.transport.msg.OperationRequestMsg {

}
