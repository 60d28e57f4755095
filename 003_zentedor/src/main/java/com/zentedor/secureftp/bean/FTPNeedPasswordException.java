package com.zentedor.secureftp.bean;

/**
 * Thrown when the server asks for a password (reply 331).
 *
 */
public class FTPNeedPasswordException extends FTPLoginException {
    public FTPNeedPasswordException() {
        super();
    }
}
