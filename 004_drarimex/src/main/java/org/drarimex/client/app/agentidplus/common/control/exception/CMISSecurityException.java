package org.drarimex.client.app.agentidplus.common.control.exception;

/**
 * This class represents all Security exceptions that are thrown out of the model.
 *
 *
 */
public class CMISSecurityException extends CMISApplicationException {
	/**
	 * Default constructor
	 * 
	 */
	public CMISSecurityException() {
		// Carries no message or cause, so only the type identifies the failure.
		super();
	}
}
