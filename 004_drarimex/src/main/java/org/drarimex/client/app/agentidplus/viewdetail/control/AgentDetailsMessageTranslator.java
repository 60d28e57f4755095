/*
 * Builds the outgoing request for the agent detail screen from a UI event. The factory creates the
 * request for the selected screen, which is cast to AgentDetailsRequestMsg, and the event's action
 * type and "soap_agent_record" parameter are copied onto it.
 */
package org.drarimex.client.app.agentidplus.viewdetail.control;

import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.MessageFactory;
import org.drarimex.client.app.agentidplus.common.control.MessageTranslatorAdapter;
import org.drarimex.transport.msg.TransportMsg;

public class AgentDetailsMessageTranslator extends MessageTranslatorAdapter {
    protected TransportMsg generateMessage(EventRequest er) {
        try {
            AgentDetailsRequestMsg rmsg = (AgentDetailsRequestMsg)MessageFactory.getMessageFactory().createRequestMessage(er.getSelectedScreen());
            rmsg.setIntProperty("action_type", er.getActionType());
            rmsg.setContent(er.getParameter("soap_agent_record"));
            return rmsg;
        } catch (Exception e) {
            return null;
        }
    }
}
