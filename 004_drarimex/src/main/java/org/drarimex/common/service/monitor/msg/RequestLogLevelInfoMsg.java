package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestLogLevelInfoMsg</p>
 *
 * <p>Description: this message is sent by the Monitor to the TransportService
 * to get the loggers that are available along with their level and handlers.</p>
 *
 */
public class RequestLogLevelInfoMsg extends OperationRequestMsg
{
}
