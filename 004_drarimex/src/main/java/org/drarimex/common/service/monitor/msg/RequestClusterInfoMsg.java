package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestClusterInfoMsg</p>
 *
 * <p>Description: this message is sent by the monitor to the transport service
 * to request the cluster information in the community. the message takes no
 * arguments</p>
 *
 */
public class RequestClusterInfoMsg extends OperationRequestMsg
{
}
