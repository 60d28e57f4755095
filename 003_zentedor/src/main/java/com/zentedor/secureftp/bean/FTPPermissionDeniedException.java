package com.zentedor.secureftp.bean;

/**
 * Thrown when the server denies access to a directory listing.
 *
 */
public class FTPPermissionDeniedException extends FTPException {
    public FTPPermissionDeniedException() {
        super();
    }
}
