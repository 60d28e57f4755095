/*
 * Turns an EventRequest into the transport request for its action type: 1 asks for all references
 * of the listed models, 4 fetches one event, and 2 saves an event. Each built message carries the
 * request's model list and communication mode 1. The two retrieve cases also carry the COGID of
 * the CMISOperator kept in the session field inherited from MessageTranslator. An unmatched action
 * type yields null, and the servlet-request overload always returns null.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.Message2ServiceMappingConfig;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.MessageTranslator;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.transport.msg.TransportMsg;

public class EventMessageTranslator extends MessageTranslator {
    
    /**
     * This overload builds nothing and returns null.
     */
    public org.drarimex.transport.msg.TransportMsg generateMessage(HttpServletRequest request) throws ClientException {
		return null;
	}
    
    public org.drarimex.transport.msg.TransportMsg generateMessage(org.drarimex.client.app.missionfolder.targetfolder.control.common.EventRequest eventRequest) throws ClientException
    {
    	TransportMsg eventMessage = null;
    	
    	eventRequest.getSelectedScreen();
    	
		// The list comes from the Request_Model_List parameter; the save case adds to it, so there
		// it must be non-null and modifiable.
		Collection modelList = (Collection)eventRequest.getRequestParameters().get("Request_Model_List");
    	// An action type matching no case leaves eventMessage null, and that null is returned.
    	switch (eventRequest.getActionType()){
    		
    	// Get all other references for a given model
		case 1: {
            eventMessage = new EventRetrieveAllRequestMsg(); //prepare the Message
        	eventMessage.setObjectProperty("Request_Model_List", modelList);
			eventMessage.setByteProperty("CommunicationMode",(byte)1);
			// Needs a CMISOperator stored under "CmisOperator" in the session.
			eventMessage.setLongProperty("CogId",((CMISOperator)session.getAttribute("CmisOperator")).getCOGID());
			break;
		}	
		// Get one event
		case 4: {
        	eventMessage = new EventRetrieveRequestMsg(); //prepare the Message
        	eventMessage.setObjectProperty("Request_Model_List", modelList);
        	// The Event_Entry parameter must hold a Long naming the event to fetch.
        	eventMessage.setObjectProperty("Event", (Long)eventRequest.getRequestParameters().get("Event_Entry"));
			eventMessage.setByteProperty("CommunicationMode",(byte)1);
			eventMessage.setLongProperty("CogId",((CMISOperator)session.getAttribute("CmisOperator")).getCOGID());
			break;
		}				
		// Save an event
		case 2: {
			eventMessage = new EventSaveRequestMsg();
			String modelName = "Event_List";
			// Adds "Event_List" to the same collection object held in the request parameters, so
			// saving one request twice lists it twice.
			modelList.add(modelName);
			eventMessage.setObjectProperty("Request_Model_List", modelList);
			// Unlike the two retrieve cases, a save sets no CogId.
			eventMessage.setObjectProperty("Event_Ch",(EventCharacteristics)eventRequest.getRequestParameters().get("Event_Ch")); 
			eventMessage.setByteProperty("CommunicationMode",(byte)1);
			break;
		}

    }

    	return eventMessage;
    }
    
    /**
     * Builds a bare EventRequestMsg with communication mode 1 and nothing else.
     */
    private TransportMsg prepareMessage()
    { 
	// Create and return TransportMsg for RequestMessage
	TransportMsg rMsg = (TransportMsg) new EventRequestMsg();
	rMsg.setByteProperty("CommunicationMode",(byte)1);
	return rMsg;
    }

    private TransportMsg prepareMessage(String modelName)
    { 
	// Create and return TransportMsg for RequestMessage
	TransportMsg rMsg = (TransportMsg) new EventRequestMsg(); 
        // Chooses 1 or 2 by comparing getDeployment() with "desktop" using ==.
        int communicationMode = Message2ServiceMappingConfig.getInstance().
        	getDeployment() == "desktop" ? 1
        		: 2;
	rMsg.setByteProperty("CommunicationMode", (byte)communicationMode);
	// Tags the message with the trimmed id of the inherited session.
	rMsg.setStringProperty("HttpSessionId",(session.getId()).trim());
	return rMsg;
    }
    
}
