/*
 * Returns a single long, kept in a field called name, as the reply to a source message; with the
 * no-argument constructor the value stays 0.
 */
package org.drarimex.appserver.service.dlservice.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetDistributionListIDMsg extends OperationResponseMsg
{
    long name;
    

    public ResponseGetDistributionListIDMsg(TransportMsg sourceMsg, 
                                            long name
                                            )
    {
        super(sourceMsg);
        this.name = name;
    }

    public ResponseGetDistributionListIDMsg()
    {
        
    }

    public long getName()
    {
        return name;
    }
}
