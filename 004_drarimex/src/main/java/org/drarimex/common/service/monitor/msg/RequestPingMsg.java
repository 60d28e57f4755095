package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestPingMsg</p>
 *
 * <p>Description: represents the Transport message sent from the Monitor request
 * a reconnect to the TransportService.</p>
 *
 */
public class RequestPingMsg extends OperationRequestMsg
{
}
