package com.zentedor.secureftp.bean;

/**
 * Thrown when a path on the server does not exist.
 *
 */
public class FTPNoSuchFileException extends FTPReplyException {
    public FTPNoSuchFileException(String message) {
        super(message);
    }
}
