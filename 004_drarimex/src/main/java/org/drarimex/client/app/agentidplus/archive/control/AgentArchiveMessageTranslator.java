package org.drarimex.client.app.agentidplus.archive.control;

import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.MessageFactory;
import org.drarimex.client.app.agentidplus.common.control.MessageTranslatorAdapter;
import org.drarimex.transport.msg.TransportMsg;

/**
 * <code>AgentArchiveMessageTranslator</code> is responsible for translating the user actions taking place during
 * the create, delete and display of a chemical agent incident report to a request, transport or operation message.
 */
public class AgentArchiveMessageTranslator extends MessageTranslatorAdapter 
{
  public AgentArchiveMessageTranslator() {
  }

  /**
   * Returns null if building the request fails; the exception is printed, not thrown.
   */
  protected TransportMsg generateMessage(EventRequest eventRequest) 
  {
    try 
    {
      // this message translates to a request for the AgentArchiveService
      AgentArchiveRequestMsg myReq = (AgentArchiveRequestMsg)MessageFactory.getMessageFactory().createRequestMessage(eventRequest.getSelectedScreen());
      
      //set the action type into the message
      myReq.setIntProperty("action_type", eventRequest.getActionType());

      // Get the request parameters.
      if (eventRequest.getRequestParameters() != null)
      {
      	// Without parameters the content stays unset. AgentArchiveService then skips save and
      	// delete, and lists every record for action 33.
      	myReq.setContent(eventRequest.getRequestParameters());
      }
      
      // return the request 
      return myReq;
    }
    catch(Exception e) 
    {
      e.printStackTrace();
    }
    return null;
  }
  
}
