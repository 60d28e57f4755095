/*
 * Answers a source message with one boolean saying whether a list exists; it stays false unless
 * the two-argument constructor sets it.
 */
package org.drarimex.appserver.service.dlservice.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseListExistsMsg extends OperationResponseMsg
{
    private boolean listExists = false;

    public ResponseListExistsMsg(TransportMsg sourceMsg, boolean flag)
    {
        super(sourceMsg);
        listExists = flag;
    }

    public ResponseListExistsMsg()
    {
    }

    public boolean getListExists()
    {
        return listExists;
    }
}
