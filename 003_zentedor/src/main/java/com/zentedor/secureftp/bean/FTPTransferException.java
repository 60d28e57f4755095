package com.zentedor.secureftp.bean;

/**
 * The FTPTransferException class holds any exceptions relating to 
 * file transfer errors.
 *
 */
public class FTPTransferException extends FTPException {
    /**
     * Builds the exception with no message text.
     */
    public FTPTransferException() {
        super();
    }

    /**
     * The message is passed unchanged to FTPException.
     */
    public FTPTransferException(String message) {
        super(message);
    }
}
