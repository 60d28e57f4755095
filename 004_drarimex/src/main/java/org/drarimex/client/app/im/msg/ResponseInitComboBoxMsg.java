/*
 * Answers the message given to its constructor, which is passed up to OperationResponseMsg, and
 * carries back a Vector list. The no-argument form leaves the list null.
 */
package org.drarimex.client.app.im.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseInitComboBoxMsg extends OperationResponseMsg
{
    Vector list = null;
    
    public ResponseInitComboBoxMsg(TransportMsg msg, Vector list)
    {
        super(msg);
        this.list = list;
    }
    
    public ResponseInitComboBoxMsg()
    {
    }
    
    public Vector getList()
    {
        return list;
    }
}
