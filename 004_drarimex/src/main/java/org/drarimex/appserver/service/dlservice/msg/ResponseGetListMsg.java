/*
 * Reply whose DL list starts as an empty vector and is filled in later through setDLList rather
 * than through the constructor.
 */
package org.drarimex.appserver.service.dlservice.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetListMsg extends OperationResponseMsg
{
    private Vector dlList = new Vector();

    public ResponseGetListMsg(TransportMsg sourceMsg)
    {
        super(sourceMsg);
    }

    public ResponseGetListMsg()
    {
    }

    public Vector getDLList()
    {
        return dlList;
    }

    /**
     * Replaces the whole vector, so passing null makes getDLList return null.
     */
    public void setDLList(Vector theList)
    {
        dlList = theList;
    }
}
