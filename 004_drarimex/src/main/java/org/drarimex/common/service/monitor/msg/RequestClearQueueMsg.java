package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestClearQueueMsg</p>
 *
 * <p>Description: This message should be sent by the Monitor to the Transport
 * Service to request that the "inbound" and "outbound" queues to be cleared
 * on the TS.</p>
 *
 */
public class RequestClearQueueMsg
    extends OperationRequestMsg
{
}
