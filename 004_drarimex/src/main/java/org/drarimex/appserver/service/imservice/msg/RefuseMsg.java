/*
 * Message that carries one operator, which stays null when the no-argument constructor is used.
 */
package org.drarimex.appserver.service.imservice.msg;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.transport.msg.TransportMsg;

public class RefuseMsg extends TransportMsg
{
    private CMISOperator cmisOperator = null; 	
    
    public RefuseMsg(CMISOperator op)
    {
        cmisOperator = op;
    }

    public RefuseMsg()
    {
    }

    public CMISOperator getCMISOperator()
    {
        return cmisOperator;
    }
}
