/*
 * A single factory instance builds messages either by reflection from a key-to-class mapping or
 * from a fixed int code.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRetrieveRequestMsg;
import org.drarimex.transport.msg.TransportMsg;

public class MessageFactoryImpl implements MessageFactory {
	private MappingConfig config;
	private String messageBase;
	/**
	 * Created eagerly, so the null check in getMessageFactory is only a fallback.
	 */
	private static MessageFactory messageFactory = new MessageFactoryImpl();

	public static MessageFactory getMessageFactory() {
		if (messageFactory == null) {
			messageFactory = new MessageFactoryImpl();
		}
		return messageFactory;
	}

	private MessageFactoryImpl() {
		// The mapping is read once; messageBase names the type that every mapped class must be
		// assignable to.
		config = Message2ServiceMappingConfig.getInstance();
		messageBase = config.getMessageBaseValue().trim();
	}

	public TransportMsg createMessage(String key) throws ClientException {
		try {
			System.out.println("createMessage() be called" + ", " + key);
			// Key and mapped class name are both trimmed, so " X " looks up the same entry as "X".
			String msgClass = config.getMessageClassValue(key.trim()).trim();

			if (msgClass.trim().equals("") || msgClass == null) {
				throw new Exception("No Matched Message Class Found.");

			}
			// Rejects a mapped class that is not a subtype of the base type before any instance is
			// made.
			if (!Class.forName(messageBase).isAssignableFrom(Class.forName(msgClass))) {
				throw new Exception("Incorrect Message Class Type," + " Must Implement " + messageBase + " Interface.");
			}

			// The mapped class needs an accessible no-argument constructor.
			return (TransportMsg) Class.forName(msgClass).newInstance();
		}	catch (Exception e) {
			e.printStackTrace();
			// Every failure, including an unknown key or a class that cannot be loaded, reaches
			// the caller as a ClientException carrying the original message.
			throw new ClientException(e.toString());
		}
	}

	public TransportMsg createMessage(int modelName) throws ClientException {
		try {
			System.out.println("createMessage(int) called" + ", ");

			TransportMsg tMsg = null;

			// Only code 21 yields a message; any other code returns null without throwing.
			switch (modelName) {
				case 21 :
					tMsg = new EventRetrieveRequestMsg();
					break;
					default:
					tMsg = null;
					break;

			}
			return tMsg;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ClientException(e.toString());
		}
	}
	
	
}
