package org.drarimex.transport.common;

/**
 * Exception class which is the base class to all transport-layer exceptions.
 */
public class TransportException extends Exception {

  	/*
     * PRIVATE INSTANCE FIELDS
     */

  	private int miErrorCode = 0;

  	/*
     * PUBLIC INSTANCE CONSTRUCTORS
     */

    /**
     * Constructs a new TransportException with the specified message string.
     * @param strMessage <CODE>String</CODE>
     */
    public TransportException(String strMessage) {

  	    super(strMessage);
    }

    /**
     * Constructs a new TransportException with a message and an error code.
     * @param iErrorCode error code qualifying reason for exception
     * @param strMessage <CODE>String<CODE> message to be used as exception subject line
     */
    public TransportException(int iErrorCode, String strMessage) {

  	    super(strMessage);

  	    miErrorCode = iErrorCode;
    }

    /**
     * Constructs a new TransportException uniquely identified by error code.
     * @param iErrorCode error code qualifying reason for exception
     */
    public TransportException(int iErrorCode) {

  	    // No message is set, so getMessage() returns null for this exception.
  	    miErrorCode = iErrorCode;
    }

    /**
     * Constructs a new (default) TransportException.
     */
  	public TransportException() {
    }

    /*
     * PUBLIC INSTANCE METHODS
     */

    public int getErrorCode() {

      	// Returns 0 when no code was given to the constructor.
      	return miErrorCode;
    }

  
}
