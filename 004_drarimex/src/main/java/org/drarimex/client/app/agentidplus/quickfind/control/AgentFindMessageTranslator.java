package org.drarimex.client.app.agentidplus.quickfind.control;

import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.MessageFactory;
import org.drarimex.client.app.agentidplus.common.control.MessageTranslatorAdapter;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Converts an EventRequest into a TransportMsg using the AgentIdQuickfind protocol
 */
public class AgentFindMessageTranslator extends MessageTranslatorAdapter
{
  // ---- MessageTranslator interface methods ----------------------------------

  protected TransportMsg generateMessage( EventRequest p_event )
  {
    AgentFindRequestMsg msg = null;

    try
    {
      // use the message factory to generate the request
      MessageFactory msgFactory = MessageFactory.getMessageFactory();
      // The cast expects the factory to build an AgentFindRequestMsg for the selected screen. Any
      // failure here, a failed cast included, yields null instead of an exception.
      msg = (AgentFindRequestMsg)msgFactory.createRequestMessage(p_event.getSelectedScreen());

      // add the base request properties
      msg.setIntProperty("action_type",p_event.getActionType());

      // set the parameters
      if ( p_event.getRequestParameters() != null )
      {
        // Content stays null when there are no parameters, and AgentFindService reads that as a
        // request for the full list.
        msg.setContent(p_event.getRequestParameters());
      }
    } 
    catch (Exception e) { msg = null; }

	return msg;
  }

} // AgentFindMessageTranslator
