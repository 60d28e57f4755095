package com.zentedor.secureftp.bean;

/**
 * Thrown when the server asks for an account (reply 332).
 *
 */
public class FTPNeedAccountException extends FTPLoginException {
    public FTPNeedAccountException() {
        super();
    }
}
