package org.drarimex.client.app.agentidplus.search.control;

import org.drarimex.transport.msg.OperationResponseMsg;

/**
 * <p> AgentSearchResponseMsg.java <p>
 * <P> This class is responsible for making a TransportMessage that exhibits
 * the characteristics of being a Agent ID Search response message. <P>
 */
public class AgentSearchResponseMsg extends OperationResponseMsg
{

  public AgentSearchResponseMsg()
   {
   }

  /**
   * Builds a response tied to the request it answers.
   */
  public AgentSearchResponseMsg(AgentSearchRequestMsg requestMsg)
  {
      super(requestMsg);
  }

    /**
     * Matches AgentSearchRequestMsg.toString(), so a response can be created from the request's
     * name.
     */
    public String toString()
    {
        return "AgentId_Search";
    }

}
