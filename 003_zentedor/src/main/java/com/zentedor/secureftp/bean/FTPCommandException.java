package com.zentedor.secureftp.bean;

/**
 * The FTPCommandException class holds any exception relating to the raw 
 * FTP command channel.
 *
 */
public class FTPCommandException extends FTPException {
    /**
     * Builds the exception with no message text.
     */
    public FTPCommandException() {
        super();
    }

    /**
     * The message is passed unchanged to FTPException.
     */
    public FTPCommandException(String message) {
        super(message);
    }
}
