package org.drarimex.client.app.missionfolder.targetfolder.control.common.exception;

/*
 * This class represents an exception in the client application. 
 */
public class ClientException extends java.lang.Exception {

	/**
	 * Constructor.
	 */
	public ClientException() {

	}

	/**
	 * Constructor.
	 * 
	 * @param aExceptionDesc
	 *            a <code>String</code> value specifying the detailed
	 *            information on this <code>Exception</code>.
	 */
	public ClientException(String aExceptionDesc) {
		// The message is always prefixed, so getMessage() returns "Client side exception: "
		// followed by the given text.
		super("Client side exception: " + aExceptionDesc);
	}
}
