package org.drarimex.client.app.agentidplus.common.control.exception;

/**
 * This class represents all system exceptions that are thrown out of the model.
 *
 *
 */
public class CMISSystemException extends RuntimeException {

	/**
	 * Default constructor
	 * 
	 */
	public CMISSystemException() {
		super();
	}

	/**
	 * This method sets the the message to be displayed
	 * when the exception is thrown.
	 *
	 * @param message message to be displayed
	 */
	public CMISSystemException(String message) {
 		// The message is always prefixed with "DMIS system exception: ". Being unchecked, this
 		// exception needs no throws clause.
 		super("DMIS system exception: "+message);
	}

	/**
	 * This method sets the exception to be displayed
	 * when the exception is thrown.
	 *
	 * @param e system level exception
	 */
	public CMISSystemException(Exception e) {
	   // The cause supplies the message.
	   super(e);
	}
}
