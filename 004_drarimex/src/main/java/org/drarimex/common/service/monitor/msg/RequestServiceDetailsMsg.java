/*
 * Operation request carrying one service name, kept in a package-private field without a getter.
 */
package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class RequestServiceDetailsMsg extends OperationRequestMsg{
    String strServiceName;
    public RequestServiceDetailsMsg(String serviceName){
        super();
        strServiceName=serviceName;
    }

}
