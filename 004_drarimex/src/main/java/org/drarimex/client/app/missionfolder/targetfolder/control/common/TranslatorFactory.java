package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;

/**
 * Hands out MessageTranslators by request type. A translator from getTranslator should go back
 * through returnTranslator so a pooling implementation can reuse it.
 */
public interface TranslatorFactory extends Serializable {

	/**
	 * @param messageType the string type of the request from view layer
	 *		depending on the type, it returns the appropriate translator
	 */
	public MessageTranslator getTranslator(String messageType) throws ClientException;


	 /**
	 * @param translator the appropriate translator
	 *		returns the translator back to the factory for reuse
	 */
	 public void returnTranslator(MessageTranslator translator) throws ClientException;
	}
