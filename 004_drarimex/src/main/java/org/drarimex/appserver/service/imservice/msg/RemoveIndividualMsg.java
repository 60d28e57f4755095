/*
 * Message carrying a remover string and an instance ID; built with no arguments it holds an empty
 * remover and an ID of 0.
 */
package org.drarimex.appserver.service.imservice.msg;

import org.drarimex.transport.msg.TransportMsg;

public class RemoveIndividualMsg extends TransportMsg
{
    String remover = "";
    long instanceID; 					

    public RemoveIndividualMsg(String rem, long inst)
    {
        remover = rem;
        instanceID = inst;
    }

    public RemoveIndividualMsg()
    {
    }

    public String getRemover()
    {
        return remover;
    }

    public long getInstanceID()
    {
        return instanceID;
    }
}
