package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestOperatorListMsg</p>
 *
 * <p>Description: represents the Transport message sent from the Monitor request
 * a list of logged in operators.</p>
 *
 */
public class RequestOperatorListMsg extends OperationRequestMsg
{
}
