/*
 * Declares the two ways to build a transport message, by string key or by int code, both reporting
 * failure as ClientException.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Base interface for MessageFactory
 */

abstract public interface MessageFactory extends Serializable {

	TransportMsg createMessage(String key) throws ClientException;
	TransportMsg createMessage(int modelName) throws ClientException;

}
