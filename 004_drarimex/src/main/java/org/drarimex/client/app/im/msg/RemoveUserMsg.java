/*
 * Carries a Vector list, an instance id and an owner name. The no-argument constructor leaves the
 * list null, the id 0 and the name empty; the other constructor stores exactly what it is given.
 */
package org.drarimex.client.app.im.msg;

import java.util.Vector;

import org.drarimex.transport.msg.TransportMsg;

public class RemoveUserMsg extends TransportMsg
{
    Vector list = null;
    long instanceID;
    String ownerName = "";
    
    public RemoveUserMsg(Vector list, long instanceID, String ownerName)
    {
        this.list = list;
        this.instanceID = instanceID;
        this.ownerName = ownerName;
    }
    
    public RemoveUserMsg()
    {
    }
    
    public Vector getList()
    {
        return list;
    }
    
    public long getInstanceID()
    {
        return instanceID;
    }
    
    public String getOwnerName()
    {
        return ownerName;
    }
}
