/*
 * Base for translators that turn an HTTP request or an EventRequest into a TransportMsg. Callers
 * bind a session with onStart, generate messages, then call onEnd, which clears the session and
 * hands the translator back to the factory's returnTranslator.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;
import org.drarimex.transport.msg.TransportMsg;

abstract public class MessageTranslator implements Serializable {

	public HttpSession session;

	public MessageTranslator() {
		super();
	}

	public void onStart(HttpSession session) {
		this.session = session;
	}
	public void onEnd() {
		this.session = null;
		// A failure while returning the translator is only printed, so onEnd never throws.
		try {
			TranslatorFactoryImpl.getTranslatorFactory().returnTranslator(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Convert the HttpRequest to TransportMsg
	 * @param request The HttpRequest object from client-side
	 * @return TransportMsg The TransportMsg to be dispatched
	 */
	
	public abstract TransportMsg generateMessage(HttpServletRequest request)
		throws ClientException;
		
	public abstract TransportMsg generateMessage(EventRequest request)
			throws ClientException;

}
