/*
 * Request message subclass that adds no fields or methods to OperationRequestMsg.
 */
package org.drarimex.common.service.alerts.msg;

public class AlertsRemoteOperationRequestMsg
	extends org.drarimex.transport.msg.OperationRequestMsg {

}
