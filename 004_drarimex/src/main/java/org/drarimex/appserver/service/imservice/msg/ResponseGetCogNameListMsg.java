/*
 * Carries a vector back in reply to a source message; the list is returned as stored, and it is
 * null if built without arguments.
 */
package org.drarimex.appserver.service.imservice.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetCogNameListMsg extends OperationResponseMsg
{
    Vector list = null; 			
    
    public ResponseGetCogNameListMsg(TransportMsg sourceMsg, Vector theList)
    {
        super(sourceMsg);
        list = theList;
    }

    public ResponseGetCogNameListMsg()
    {
    }

    public Vector getList()
    {
        return list;
    }
}
