package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 *
 * <p>Title: RequestLogTextMsg</p>
 *
 * <p>Description: This message class represents the TransportMessage sent from
 * the Monitor to the TransportService asking for the entire contents of the
 * application log file.</p>
 *
 */
public class RequestLogTextMsg extends OperationRequestMsg
{

}
