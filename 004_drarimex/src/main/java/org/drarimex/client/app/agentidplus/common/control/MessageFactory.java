/*
 * Keeps one shared message factory, created eagerly as a MessageFactoryImpl, and declares how
 * request and response messages are built from their mapping names.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.transport.msg.TransportMsg;

public abstract class MessageFactory implements Serializable {
    private static MessageFactory messageFactory = new MessageFactoryImpl();
    
    public static MessageFactory getMessageFactory() {
        if(messageFactory==null)
            messageFactory = new MessageFactoryImpl();
        return messageFactory;
    }    
    public abstract TransportMsg createRequestMessage(String msgName) throws CMISApplicationException, CMISSystemException ;
    /**
     * Builds the reply for a named message from the request it answers.
     */
    public abstract TransportMsg createResponseMessage(String msgName,TransportMsg reqMsg) throws CMISApplicationException, CMISSystemException;

}
