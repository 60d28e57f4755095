package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestDropOperatorMsg</p>
 *
 * <p>Description: represents the Transport message sent from the Monitor
 * to the TransportService.</p>
 *
 */
public class RequestDropOperatorMsg extends OperationRequestMsg
{
}
