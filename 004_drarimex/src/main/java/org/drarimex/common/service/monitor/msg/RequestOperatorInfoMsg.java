package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestOperatorInfoMsg</p>
 *
 * <p>Description: represents the Transport message sent from the Monitor
 * requesting Information of the Operator on the no 14 port .</p>
 *
 */
public class RequestOperatorInfoMsg extends OperationRequestMsg
{
}
