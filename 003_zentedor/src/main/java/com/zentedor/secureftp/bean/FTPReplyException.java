package com.zentedor.secureftp.bean;

/**
 * The FTPReplyException class holds any exception relating to the raw FTP 
 * response channel.
 *
 */
public class FTPReplyException extends FTPException {
    /**
     * Builds the exception with no message text.
     */
    public FTPReplyException() {
        super();
    }

    /**
     * The message is passed unchanged to FTPException.
     */
    public FTPReplyException(String message) {
        super(message);
    }
}
