package org.drarimex.client.common.session;

/**
 * This class shows exceptions thrown by the SessionManager
 * 
 **********************************************************************************************************************/
public class SessionManagerException extends Exception {

	/**
	 * Simple constructor
	 * 
	 * @methodtype constructor
	 ******************************************************************************************************************/
	public SessionManagerException() {
		super();
	}

	/**
	 * Constructor which sets an exception message
	 * 
	 * @param message
	 * 
	 * @methodtype constructor
	 ******************************************************************************************************************/
	public SessionManagerException(String message) {
		// Every failure in SessionManager uses this constructor. It carries the transport's
		// message, the server exception's message, or a fixed text.
		super(message);
	}

}
