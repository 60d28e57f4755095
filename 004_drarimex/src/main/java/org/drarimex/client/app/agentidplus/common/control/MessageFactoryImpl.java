/*
 * Builds transport messages by name from the classes listed in MVCConfig. Each create method
 * rejects a blank name, looks up the class for the trimmed name, checks that the class is
 * assignable to the configured message-base class and instantiates it reflectively. Blank names,
 * unknown messages and unexpected failures become CMISApplicationException, and a class outside
 * the message base becomes CMISSystemException; each is logged before being thrown.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.util.logging.Logger;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.transport.msg.TransportMsg;

public class MessageFactoryImpl extends MessageFactory {
    /**
     * Captures the instance that is current when the factory is built; a later MVCConfigImpl.reset
     * replaces the shared instance but not this field.
     */
    private MVCConfig config = MVCConfigImpl.getInstance();
    private static Logger logger = Logger.getLogger("CMIS");
    protected MessageFactoryImpl() {
        super();
    }

    public TransportMsg createRequestMessage(String msgName) 
            throws CMISApplicationException, CMISSystemException 
    {
        try{
            if (msgName == null || msgName.trim().equals(""))
                throw new CMISApplicationException(
                        "MessageFactoryImpl createMessage(): msgName is empty.");
            System.out.println("MessageFactory, createRequestMessage() be called, "+msgName);
            // The trimmed name must be the full application-prefixed name, for example Reg_Login.
            String className = config.getRequestMessageClassValue(msgName.trim());
            if(className==null||className.trim().equals(""))
            	throw new CMISApplicationException(
                        "MessageFactoryImpl createMessage(): No Matched Message Class Found.");
            else {
            	className = className.trim();
            	// Both names go through Class.forName, so a class that cannot be loaded gives
            	// ClassNotFoundException, which is wrapped as an unexpected application error. The
            	// request class needs an accessible no-argument constructor for newInstance.
            	if(Class.forName(config.getMessageBaseValue().trim()).isAssignableFrom(Class.forName(className)))
            		 return (TransportMsg)Class.forName(className).newInstance();
            	else 
            	    throw new CMISSystemException(
            	            "MessageFactoryImpl createMessage(): Incorrect Message Class Type, Must implement correct super interface.");
            }
        }
        catch(CMISApplicationException e) {
            logger.warning("MessageFactoryImpl createMessage(): application exception, "+e.toString());
            throw e;
        }
        catch(CMISSystemException e) {
            logger.severe("MessageFactoryImpl createMessage(): system exception, "+e.toString());
            throw e;
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new CMISApplicationException(
                    "MessageFactoryImpl createMessage(): unexpected exception, "+e.toString());
        }
    }
    

    /**
     * The response class needs a public constructor whose parameter type is exactly the runtime
     * class of reqMsg, because getConstructor matches types exactly. A constructor that takes a
     * supertype is not found, and the NoSuchMethodException is wrapped. A null reqMsg fails on
     * getClass and is wrapped the same way.
     */
    public TransportMsg createResponseMessage(String msgName,TransportMsg reqMsg)
            throws CMISApplicationException, CMISSystemException 
    {
        try{
            if(msgName==null||msgName.trim().equals(""))
                throw new CMISApplicationException(
                        "MessageFactoryImpl createMessage(): msgName is empty.");
            System.out.println("MessageFactory, createResponseMessage() be called, "+msgName);
            String className = config.getResponseMessageClassValue(msgName.trim());
            if(className==null||className.trim().equals(""))
                throw new CMISApplicationException(
                        "MessageFactoryImpl createMessage(): No Matched Message Class Found.");
            else {
                className = className.trim();
                if(Class.forName(config.getMessageBaseValue().trim())
	                .isAssignableFrom(Class.forName(className)))
                	return (TransportMsg)Class.forName(className).getConstructor(reqMsg.getClass())
	                                                .newInstance(reqMsg); 
                else 
                    throw new CMISSystemException(
                    "MessageFactoryImpl createMessage(): Incorrect Message Class Type, Must implement correct super interface.");
            }
        }
        catch(CMISApplicationException e) {
            logger.warning("MessageFactoryImpl createMessage(): application exception, "+e.toString());
            throw e;
        }
        catch(CMISSystemException e) {
            logger.severe("MessageFactoryImpl createMessage(): system exception, "+e.toString());
            throw e;
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new CMISApplicationException(
                    "MessageFactoryImpl createMessage(): unexpected exception, "+e.toString());
        } 
    }
}
