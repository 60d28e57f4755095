package com.zentedor.secureftp.bean;

/**
 * The FTPException class is the base of every exception raised by the
 * FTP client bean.
 *
 */
public class FTPException extends Exception {
    public FTPException() {
        super();
    }

    public FTPException(String message) {
        super(message);
    }
}
