package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestLogInfoMsg</p>
 *
 * <p>Description: this message is sent by the Monitor to the TransportService
 * to retrieve the log information. </p>
 */
public class RequestLogInfoMsg extends OperationRequestMsg {}
