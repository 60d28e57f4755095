package org.drarimex.client.app.agentidplus.common.control.exception;

/**
 * This class represents all Application exceptions that are thrown out of the model.
 *
 *
 */
public class CMISApplicationException extends Exception {

	/**
	 * Default constructor
	 * 
	 */
	public CMISApplicationException() {
		super();
	}

	/**
	 * This method sets the the message to be displayed
	 * when the exception is thrown.
	 *
	 * @param message message to be displayed
	 */
	public CMISApplicationException(String message) {
	   // The message is always prefixed with "DMIS application exception: ", so code that matches
	   // on getMessage must allow for it.
	   super("DMIS application exception: "+message);
	}

	/**
	 * This method sets the exception to be displayed
	 * when the exception is thrown.
	 *
	 * @param e application level exception
	 */
	public CMISApplicationException(Exception e) {
	   // The given exception becomes the cause, and the message is taken from it.
	   super(e);
	}
}
