package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestLogLevelChangeMsg</p>
 *
 */
public class RequestLogLevelChangeMsg extends OperationRequestMsg{}
