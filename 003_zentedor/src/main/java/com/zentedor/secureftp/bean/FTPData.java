package com.zentedor.secureftp.bean;

/**
 * A transfer over an FTP data connection, run by FTPCommand once the
 * server has accepted the command that opens it.
 *
 */
public interface FTPData {
    public void doTransfer() throws FTPException;

    /**
     * Closes the data connection and the local stream without transferring.
     */
    public void abortTransfer() throws FTPException;
}
