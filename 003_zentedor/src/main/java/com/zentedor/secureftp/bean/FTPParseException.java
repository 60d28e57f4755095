package com.zentedor.secureftp.bean;

/**
 * The FTPParseException class holds any exception relating to the parsing
 * of the raw response into usable components.
 *
 */
public class FTPParseException extends FTPException {
    /**
     * Builds the exception with no message text.
     */
    public FTPParseException() {
        super();
    }

    /**
     * The message is passed unchanged to FTPException.
     */
    public FTPParseException(String message) {
        super(message);
    }
}
