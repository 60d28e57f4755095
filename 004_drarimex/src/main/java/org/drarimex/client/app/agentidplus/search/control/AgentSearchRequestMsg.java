package org.drarimex.client.app.agentidplus.search.control;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p> AgentSearchRequestMsg.java <p>
 * <P> This class is responsible for making a TransportMessage that exhibits
 * the characterisitcs of being an Agent ID Search Request message. <P>
 *
 */
public class AgentSearchRequestMsg extends OperationRequestMsg
{

    /**
     * AgentSearchService uses this string as the message ID when it creates the response.
     */
    public String toString()
    {
        return "AgentId_Search";
    }


    public static final int LOCAL_DATABASE = 0;
    public static final int REMOTE_DATABASE = 1;


}
