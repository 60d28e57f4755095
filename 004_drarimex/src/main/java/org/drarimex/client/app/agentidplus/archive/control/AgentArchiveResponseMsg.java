package org.drarimex.client.app.agentidplus.archive.control;

import org.drarimex.transport.msg.OperationResponseMsg;

/**
 * <code>AgentArchiveResponseMsg</code> is the transport and operation response message for 
 * message passing between a controller and some archive service.
 */

public class AgentArchiveResponseMsg extends OperationResponseMsg 
{
  /**
   * This is a no arg constructor.
   */
  public AgentArchiveResponseMsg() 
  {
  }

  /**
   * This constructor initializes this archive response message from 
   * the request which generated this response.
   *
   * @param requestMsg  Associated request message.
   */
  public AgentArchiveResponseMsg(AgentArchiveRequestMsg requestMsg) 
  {
    // The response is built from the request it answers. AgentArchiveService gets it through
    // createResponseMessage(reqType, msg).
    super(requestMsg);
  }

  /**
   * Return a string representation of the object.
   *
   * @return  the object as a string.
   */
  public String toString()
  {
    // Matches AgentArchiveRequestMsg.toString(), so a request and its response report the same
    // type name.
    return "AgentId_Archive";
  }
}
