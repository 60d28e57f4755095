package com.zentedor.secureftp.bean;

/**
 * Thrown when a path to change to is not a directory.
 *
 */
public class FTPNotADirectoryException extends FTPReplyException {
    public FTPNotADirectoryException(String message) {
        super(message);
    }
}
