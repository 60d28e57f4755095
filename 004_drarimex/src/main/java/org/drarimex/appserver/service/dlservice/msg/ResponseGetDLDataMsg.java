/*
 * Wraps one vector of DL data in a reply to a source message; the getter returns null when the
 * no-argument constructor was used.
 */
package org.drarimex.appserver.service.dlservice.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetDLDataMsg extends OperationResponseMsg
{
    Vector dlData = null;

    public ResponseGetDLDataMsg(TransportMsg sourceMsg,
                                Vector data)
    {
        super(sourceMsg);
        dlData = data;
    }

    public ResponseGetDLDataMsg()
    {
    }

    public Vector getDLData()
    {
        return dlData;
    }
}
