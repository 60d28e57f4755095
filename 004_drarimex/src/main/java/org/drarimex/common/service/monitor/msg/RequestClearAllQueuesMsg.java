package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestClearAllQueuesMsg</p>
 * <p>Description: This message should be sent by the Monitor to the Transport
 * Service to request that all threads be stopped and that all queues be
 * cleared and all connections be broken.</p>
 */
public class RequestClearAllQueuesMsg
    extends OperationRequestMsg
{
}
