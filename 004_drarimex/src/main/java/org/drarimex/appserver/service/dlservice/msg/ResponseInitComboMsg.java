/*
 * Carries a list vector back in reply to a source message and links the two by correlation ID.
 */
package org.drarimex.appserver.service.dlservice.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseInitComboMsg extends OperationResponseMsg
{
    private Vector list = null;
    
    public ResponseInitComboMsg(TransportMsg sourceMsg,  
                                Vector list)
    {
        super(sourceMsg);
        // Copies the source's trace ID into this reply's correlation ID, so sourceMsg must not be
        // null here.
        setCorrelationID(sourceMsg.getTraceID());
        this.list = list;
    }

    public ResponseInitComboMsg()
    {
    }

    public Vector getList()
    {
        return list;
    }
}
