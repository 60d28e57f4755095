package com.zentedor.secureftp.bean;

/**
 * Thrown when no connection to the server could be made.
 *
 */
public class FTPConnectException extends FTPException {
    public FTPConnectException(String message) {
        super(message);
    }
}
