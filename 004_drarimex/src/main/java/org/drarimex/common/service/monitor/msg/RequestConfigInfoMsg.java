package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>Title: RequestConfigInfoMsg</p>
 *
 * <p>Description: This message is sent from the monitor to the Transport
 * Service to get information about the properties set in the current CMIS
 * instance using the configuration info from the ServiceManager.xml file.</p>
 *
 */
public class RequestConfigInfoMsg extends OperationRequestMsg
{
}
