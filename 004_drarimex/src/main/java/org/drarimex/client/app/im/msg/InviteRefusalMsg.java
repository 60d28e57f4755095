/*
 * Pairs two CMISOperator values, one stored as the operator and one as the destination. The
 * no-argument constructor leaves both null, and the getters return the stored references
 * unchanged.
 */
package org.drarimex.client.app.im.msg;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.transport.msg.TransportMsg;

public class InviteRefusalMsg extends TransportMsg
{
    CMISOperator cmisOperator = null;
    CMISOperator destinationOperator = null;
   
    public InviteRefusalMsg(CMISOperator cmisOperator, CMISOperator destinationOperator)
    {
        this.cmisOperator = cmisOperator;
        this.destinationOperator = destinationOperator;
    }
    
    public InviteRefusalMsg()
    {
    }
    
    public CMISOperator getCMISOperator()
    {
        return cmisOperator;
    }
    
    public CMISOperator getDestinationOperator()
    {
        return destinationOperator;
    }
}
