/*
 * Message naming an instance, an operator and an owner operator, all set together by the full
 * constructor; the no-argument constructor leaves the instance ID at 0 and both operators null.
 */
package org.drarimex.appserver.service.imservice.msg;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.transport.msg.TransportMsg;

public class InviteMsg extends TransportMsg
{
    long instanceID; 				
    CMISOperator cmisOperator = null; 
    CMISOperator cmisOwner; 		
    
    public InviteMsg(long inst, CMISOperator op, CMISOperator own )
    {
        instanceID = inst;
        cmisOperator = op;
        cmisOwner = own;
    }

    public InviteMsg()
    {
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
        return cmisOwner;
    }
}
