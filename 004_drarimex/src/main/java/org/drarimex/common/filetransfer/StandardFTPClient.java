/*
 * Adapts the plain FTP library client to the FTPClient interface, passing each call through with
 * the same arguments. The constructor creates the underlying client from the server address and
 * port, and every method shares it. Unlike the secure client, byte-array transfers go straight to
 * the library without temporary files, and login sends credentials without a separate connect
 * step.
 */
package org.drarimex.common.filetransfer;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.IOException;

/**
 * <p>
 * Standard FTP client implementation (unencrypted).
 * </p>
 *
 *
 * <p>
 * This is a wrapper around 3rd party library source code (FTPClient)
 * </p>
 *
 */
public class StandardFTPClient implements FTPClient{
    /**
     * Package-private, so classes in this package can reach the underlying client directly.
     */
    com.enterprisedt.net.ftp.FTPClient innerClient = null;
    public StandardFTPClient(String serverAddress, int port) throws Exception{
        this.innerClient = new com.enterprisedt.net.ftp.FTPClient(serverAddress, port);
    }
    
    public void chdir(String dir) throws IOException,
        Exception{
        this.innerClient.chdir(dir);
    }
    
    public void delete(String fileName) throws IOException, Exception{
        this.innerClient.delete(fileName);
    }
    
    public byte[] get(String remoteFile) throws IOException, Exception{
        // The library returns the whole remote file as a byte array in one call.
        return this.innerClient.get(remoteFile);
    }
    
    public void get(String localFile, String remoteFile) throws IOException,
        Exception{
        this.innerClient.get(localFile, remoteFile);
    }
    
    public String[] list() throws IOException, Exception{
        // Lists the current remote directory by passing "." to the library's dir call; the
        // wildcard form passes its pattern the same way.
        return this.innerClient.dir(".");
    }
    
    public String[] list(String wildcard) throws IOException, Exception{
        return this.innerClient.dir(wildcard);
    }
    public void login(String user, String password) throws IOException, Exception{
        this.innerClient.login(user, password);
    }
    
    public void mkdir(String dir) throws IOException,
        Exception{
        this.innerClient.mkdir(dir);
    }
    
    public void put(byte[] toWrite, String remoteFile) throws IOException,
        Exception{
        this.innerClient.put(toWrite, remoteFile);
    }
    
    public void put(String localFile, String remoteFile) throws IOException,
        Exception{
        this.innerClient.put(localFile, remoteFile);
    }
    
    public void quit() throws IOException, Exception{
        this.innerClient.quit();
    }
        
    
    public void rename(String from, String to) throws IOException,
        Exception{
        this.innerClient.rename(from, to);
    }
    
    public void rmdir(String dir) throws IOException,
        Exception{
        this.innerClient.rmdir(dir);
    }
    
    public void setConnectMode(int passiveMode){
        // Only CONNECT_MODE_ACTIVE selects active mode; any other value, including
        // CONNECT_MODE_PASSIVE, selects passive.
        if (passiveMode == FTPClient.CONNECT_MODE_ACTIVE){
            this.innerClient.setConnectMode(FTPConnectMode.ACTIVE);
        }else{
            this.innerClient.setConnectMode(FTPConnectMode.PASV);
        }
    }
    
    public void setTransferType(int fileType) throws Exception{
        // Only TRANSFER_TYPE_BINARY selects binary; any other value sets ASCII.
        if (fileType == FTPClient.TRANSFER_TYPE_BINARY){
            this.innerClient.setType(FTPTransferType.BINARY);
        }else{
            this.innerClient.setType(FTPTransferType.ASCII);
        }
    }
}
