/*
 * Bundles an instance id, a routing list, an operator and an owner into one transport message. The
 * Vector is kept by reference, so changes made through getRoutingList show in the message itself.
 */
package org.drarimex.client.app.im.msg;

import java.util.Vector;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.transport.msg.TransportMsg;

public class InviteUsersMsg extends TransportMsg
{
    long instanceID;
    /**
     * Raw Vector: the element type is not fixed here, so readers must cast each element they take
     * out.
     */
    Vector routingList = null;
    CMISOperator cmisOperator = null;
    CMISOperator owner;
   
    public InviteUsersMsg(long id, Vector list, CMISOperator operator, CMISOperator owner)
    {
        instanceID = id;
        routingList = list;
        cmisOperator = operator;
        this.owner = owner;
    }
    
    public InviteUsersMsg()
    {
    }
    
    public Vector getRoutingList()
    {
        return routingList;
    }
    
    public long getInstanceID()
    {
        return instanceID;
    }
    
    public CMISOperator getCMISOperator()
    {
        return cmisOperator;
    }
    
    public CMISOperator getOwner()
    {
        return owner;
    }
}
