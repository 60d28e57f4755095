package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestTruncateLogMsg</p>
 *
 * <p>Description: this message is sent by the Monitor to the TransportService
 * to truncate the log... </p>
 *
 */
public class RequestTruncateLogMsg extends OperationRequestMsg {}
