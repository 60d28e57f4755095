package com.zentedor.secureftp.bean;

/**
 * Thrown when the server refuses the login.
 *
 */
public class FTPBadLoginException extends FTPLoginException {
    public FTPBadLoginException(String message) {
        super(message);
    }
}
