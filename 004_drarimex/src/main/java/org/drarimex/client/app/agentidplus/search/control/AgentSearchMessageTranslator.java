package org.drarimex.client.app.agentidplus.search.control;

import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.MessageFactory;
import org.drarimex.client.app.agentidplus.common.control.MessageTranslatorAdapter;
import org.drarimex.transport.msg.TransportMsg;

 /**
  * <p> AgentSearchMessageTranslator.java </p>
  *  <p>This class is responsible for taking all of the requests
  * from the Domain Event package, manipulating them in some manner
  * and returning a TransportMsg </p>
  * <p>
  */
public class AgentSearchMessageTranslator extends MessageTranslatorAdapter {

    /**
     * The selected screen picks the message type, and the cast expects an AgentSearchRequestMsg.
     * Any failure, including a failed cast, returns null instead of throwing.
     */
    protected TransportMsg generateMessage(EventRequest eventRequest) {
        try {
            AgentSearchRequestMsg tmsg =
                    (AgentSearchRequestMsg)MessageFactory.getMessageFactory().
                    createRequestMessage(eventRequest.getSelectedScreen());

            tmsg.setIntProperty("action_type",
                                eventRequest.getActionType());

            // Content is only set when parameters are present, so a null parameter map leaves the
            // content unset.
            if (eventRequest.getRequestParameters() != null)
                tmsg.setContent(eventRequest.getRequestParameters());
            return tmsg;
        }catch (Exception e)
        {
            return null;
        }
    }
}
