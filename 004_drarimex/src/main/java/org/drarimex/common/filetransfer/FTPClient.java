/*
 * Defines one set of remote-file operations and mode constants that both the secure and the plain
 * FTP wrappers implement, so calling code can hold either behind this type. Each operation may
 * throw IOException or any other Exception from the underlying library.
 */
package org.drarimex.common.filetransfer;

import java.io.IOException;

/**
 * <p>
 * Glue interface, so that either a secure FTP client implementation or standard FTP client 
 * implementation can be used without changing manager code.
 * </p>
 */
public interface FTPClient {
    /**
     * Both implementations treat CONNECT_MODE_ACTIVE as active and any other value as passive;
     * likewise TRANSFER_TYPE_BINARY selects binary and any other value text.
     */
    public static final int CONNECT_MODE_PASSIVE = 2;
    public static final int CONNECT_MODE_ACTIVE = 1;
    public static final int TRANSFER_TYPE_BINARY = 1;
    public static final int TRANSFER_TYPE_TEXT = 2;     
    public void chdir(String dir) throws IOException, Exception;
    public void delete(String fileName) throws IOException, Exception;
   
    
    /**
     * Returns the remote file's content in memory, while the two-argument form writes it to a
     * local path instead.
     */
    public byte[] get(String remoteFile) throws IOException, Exception;
    public void get(String localFile, String remoteFile) throws IOException, Exception;
    public String[] list() throws IOException, Exception;
    public String[] list(String wildcard) throws IOException, Exception;
    public void login(String user, String password) throws IOException, Exception;
    public void mkdir(String dir) throws IOException, Exception;
    
    public void put(byte[] toWrite, String remoteFile) throws IOException, Exception;
    public void put(String localFile, String remoteFile) throws IOException, Exception;
    public void quit() throws IOException, Exception;
    public void rename(String from, String to) throws IOException, Exception;
    public void rmdir(String dir) throws IOException, Exception;
    public void setConnectMode(int passiveMode);
    public void setTransferType(int fileType) throws Exception;
}
