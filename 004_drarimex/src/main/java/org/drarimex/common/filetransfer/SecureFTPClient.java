/*
 * Adapts the secure FTP bean to the FTPClient interface and also acts as its session manager,
 * since the constructor passes this object to the bean for certificate and seed callbacks. Each
 * instance wraps one bean created in the constructor. Login must come before other calls, because
 * it opens the connection, turns on data encryption and then authenticates. The byte-array get and
 * put go through a randomly named temporary file, because the bean's retrieve and store calls used
 * here take File arguments.
 */
package org.drarimex.common.filetransfer;

import com.zentedor.secureftp.bean.RemoteFile;
import com.zentedor.secureftp.bean.SSLCertificate;
import com.zentedor.secureftp.bean.SSLFTP;
import com.zentedor.secureftp.bean.SSLSessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * FTP client that supports TLS/SSL encryption of username/password and transmitted files. 
 * </p>
 *
 *
 * <p>
 * This is a wrapper around the Glub secure FTP bean (SSLFTP), in order to provide 
 * a consistent interface through {@link FTPClient}.
 * </p>
 *
 */
public class SecureFTPClient implements FTPClient, SSLSessionManager {
    private SSLFTP innerClient = null;
    private SSLCertificate currentCert = null;

    static{
        // Runs once when the class loads, before any client is constructed.
        SSLFTP.preSeed();
    }

    /**
     * secure ftp client, connects to port specified.  Refuses an expired, not yet valid or absent
     * certificate and one made out to another host
     * @param server
     * @param port
     * @throws Exception
     */
    public SecureFTPClient(String server, int port) throws Exception{
        this.innerClient = new SSLFTP(this, server, port, (short) 1);
    }
    
    public SecureFTPClient(String server, int port, File keystoreFile, String keyStorePass) throws Exception{
        this.innerClient = new SSLFTP(this, server, port, keystoreFile, keyStorePass, (short) 1);
    }
    
    public void chdir(String dir) throws IOException, Exception{
        this.innerClient.chdir(dir);
    }
    
    public void delete(String fileName) throws IOException, Exception{
        this.innerClient.delete(fileName);
    }
    
    public byte[] get(String remoteFile) throws IOException, Exception{
        RemoteFile toGetName = new RemoteFile(remoteFile);
        // The name is relative, so the file is created in the process's current working directory.
        String tempName = "ftp" + (int)(Math.random() * Integer.MAX_VALUE) + ".tmp";
        File tempFile = new File(tempName);
        this.innerClient.retrieve(toGetName, tempFile, false);
        //get the data from the temp file, in preparation for cleanup
        
        FileInputStream tempFileStream = new FileInputStream(tempFile);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        //read the data from the temp file, so we can delete it
        byte[] readData = new byte[1024];
        // Copies the file in 1024-byte chunks: a 2500-byte download is read as 1024, 1024 and 452
        // bytes, each written with its actual count so the last partial buffer adds no stale
        // bytes.
        while (tempFileStream.available() > 0){
            int num = tempFileStream.read(readData);
            baos.write(readData, 0, num);
        }
        tempFileStream.close();
        // The stream is closed before deleting, because an open stream can block deletion on some
        // platforms.
        tempFile.delete();
        return baos.toByteArray();
    }
    
    
    public void get(String localFile, String remoteFile) throws IOException,
        Exception{
        RemoteFile toGetName = new RemoteFile(remoteFile);
        this.innerClient.retrieve(toGetName, new File(localFile), false);
    }
    
    
    public String[] list() throws IOException,
        Exception{
        // Lists the current remote directory, ".", and copies the bean's list into a String array.
        return this.innerClient.list(".").toArray(new String[0]);
    }
    
    public String[] list(String wildcard) throws IOException,
        Exception{
        return this.innerClient.list(wildcard).toArray(new String[0]);
    }
    public void login(String user, String password) throws IOException, Exception{
        // Connects first, since login runs over that connection, and turns data encryption on
        // before authenticating.
        this.innerClient.connect();
        this.innerClient.setDataEncryptionOn(true);
        this.innerClient.login(user, password);
    }
    
    public void mkdir(String dir) throws IOException, Exception{
        this.innerClient.mkdir(dir);
    }
    
    public void put(byte[] toWrite, String remoteFile) throws IOException, Exception{
        //cheap hack: write to a temp file, then stream it over
        String tempName = "ftp" + (int)(Math.random() * Integer.MAX_VALUE) + ".tmp";
        File tempFile = new File(tempName);
        FileOutputStream fos = new FileOutputStream(tempName);
        fos.write(toWrite);
        fos.close();
        // The finally block removes the temp file whether or not the upload succeeds.
        try {
            this.innerClient.store(tempFile, remoteFile, false);
        } finally {
            tempFile.delete();
        }
    }
    public void put(String localFile, String remoteFile) throws IOException, Exception{
        this.innerClient.store(new File(localFile), remoteFile, false);
    }
    
    public void quit() throws IOException, Exception{
        this.innerClient.logout();
    }
    
    public void rename(String from, String to) throws IOException, Exception{
        this.innerClient.rename(from, to);
    }
    
    public void rmdir(String dir) throws IOException,
        Exception{
        this.innerClient.rmdir(dir);
    }
    
    public void setConnectMode(int passiveMode){
        // Only CONNECT_MODE_ACTIVE maps to connection type 1; CONNECT_MODE_PASSIVE and any other
        // value map to 0.
        if (passiveMode == CONNECT_MODE_ACTIVE){
            this.innerClient.setConnectionType((short) 1);
        }else{
            this.innerClient.setConnectionType((short) 0);
        }
    }
    
    public void setTransferType(int fileType) throws Exception{
        // Only TRANSFER_TYPE_BINARY switches to binary; every other value falls back to ASCII.
        if (fileType == TRANSFER_TYPE_BINARY){
            this.innerClient.binary();
        }else{
            this.innerClient.ascii();
        }
    }
    
    
    //implement SSLSessionManager to allow the user to customize how certificates are handled, and generate notifications
    public boolean continueWithCertificateHostMismatch(SSLCertificate certificate, String hostname, String certhostname){
        // Each of the four certificate checks here prints a notice and answers false, declining to
        // continue in that case.
        System.out.println("Certificate host mismatch.");
        return false;
    }
    
    public boolean continueWithExpiredCertificate(SSLCertificate certificate){
        System.out.println("Certificate expired.");
        return false;
    }
    public boolean continueWithInvalidCertificate(SSLCertificate certificate){
        System.out.println("Certificate invalid.");
        return false;
    }

    public boolean continueWithoutServerCertificate(){
        System.out.println("Certificate not sent from server.");
        return false;
    }
    
    /**
     * Both certificate-store callbacks print a notice and return 0 for whatever certificate is
     * offered.
     */
    public short newCertificateEncountered(SSLCertificate certificate){
        System.out.println("New cert found.");
        return 0;
    }
        
    public short replaceCertificate(SSLCertificate oldCert, SSLCertificate newCert){
        System.out.println("Replace cert.");
        return 0;
    }

    public void randomSeedIsGenerating(){
        // Uses print rather than println, so the done message from randomSeedGenerated ends the
        // same console line.
        System.out.print("The random seed is generating... ");
    }

    public void randomSeedGenerated(){
        System.out.println("done.");
    }
    public void setCurrentCertificate(SSLCertificate currentCert)
    {
        // Stores the certificate handed over by the bean in currentCert, replacing any earlier
        // one.
        this.currentCert = currentCert;
    }
}
