package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestServerInfoMsg</p>
 *
 * <p>Description: this message is sent by the Monitor to the TransportService
 * to retrieve basic info on the TransportService server</p>
 *
 */
public class RequestServerInfoMsg
    extends OperationRequestMsg {

}
