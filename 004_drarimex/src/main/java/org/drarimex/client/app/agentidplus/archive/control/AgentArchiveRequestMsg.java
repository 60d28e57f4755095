package org.drarimex.client.app.agentidplus.archive.control;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <code>AgentArchiveRequestMsg</code> is the transport and operation request message for 
 * message passing between a controller and some archive service.
 */
 
public class AgentArchiveRequestMsg extends OperationRequestMsg 
{  
	public static final int LOCAL_DATABASE = 0;
  public static final int REMOTE_DATABASE = 1;

  /**
   * Return a string representation of the object.
   *
   * @return  the object as a string.
   */
  public String toString()
  {
    // AgentArchiveService passes this string to createResponseMessage to choose the response type,
    // so changing it changes which response is built.
    return "AgentId_Archive";
  }
}
