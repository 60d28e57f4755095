package com.zentedor.secureftp.bean;

/**
 * The FTPProtocolException class holds any exception relating to the ftp
 * command set.
 *
 */
public class FTPProtocolException extends FTPException {
    /**
     * Builds the exception with no message text.
     */
    public FTPProtocolException() {
        super();
    }

    /**
     * The message is passed unchanged to FTPException.
     */
    public FTPProtocolException(String message) {
        super(message);
    }
}
