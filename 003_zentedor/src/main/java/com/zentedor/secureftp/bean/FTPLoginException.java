package com.zentedor.secureftp.bean;

/**
 * The FTPLoginException class holds any exception relating to the 
 * login procedure.
 *
 */
public class FTPLoginException extends FTPException {
    /**
     * Builds the exception with no message text.
     */
    public FTPLoginException() {
        super();
    }

    /**
     * The message is passed unchanged to FTPException.
     */
    public FTPLoginException(String message) {
        super(message);
    }
}
