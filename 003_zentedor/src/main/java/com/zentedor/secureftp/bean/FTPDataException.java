package com.zentedor.secureftp.bean;

/**
 * The FTPDataException class holds any exception relating to the raw FTP
 * data channel.
 *
 */
public class FTPDataException extends FTPException {
    /**
     * Builds the exception with no message text.
     */
    public FTPDataException() {
        super();
    }

    /**
     * The message is passed unchanged to FTPException.
     */
    public FTPDataException(String message) {
        super(message);
    }
}
