package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: cmis</p>
 *
 * <p>Description: This class represents the TransportMessage sent by the
 * Monitor class that requests database connection data from
 * TransportService.</p>
 */
public class RequestDBConnectionData extends OperationRequestMsg
{
}
