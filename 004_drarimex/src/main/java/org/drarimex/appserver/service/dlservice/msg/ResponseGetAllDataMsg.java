/*
 * Carries a reply with two vectors, a cog list and a DL list, tied to the request message it
 * answers; the no-argument constructor leaves both lists null.
 */
package org.drarimex.appserver.service.dlservice.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetAllDataMsg extends OperationResponseMsg
{
    private Vector cogList = null;
    private Vector dlList = null;

    public ResponseGetAllDataMsg(TransportMsg sourceMsg,
                                 Vector cogs, 
                                 Vector dls)
    {
        super(sourceMsg);
        // The vectors are stored as given, not copied, so later changes by the caller show through
        // the getters.
        cogList = cogs;
        dlList = dls;
    }

    public ResponseGetAllDataMsg()
    {
    }

    public Vector getCogList()
    {
        return cogList;
    }

    public Vector getDLList()
    {
        return dlList;
    }
}
