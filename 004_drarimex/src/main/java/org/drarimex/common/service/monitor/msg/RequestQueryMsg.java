package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: cmis</p>
 * <p>Description: This msg is sent from the Monitor to the TransportService in order
 *  to run a query on a connected database.  The query may only be a 'select' query.
 * </p>
 *
 */
public class RequestQueryMsg
    extends OperationRequestMsg {

}
