package com.zentedor.secureftp.bean;

import com.zentedor.secureftp.ssl.SslSockets;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * SSLFTP is an FTP client that secures the control connection with TLS after
 * the server's greeting (explicit FTPS, AUTH TLS), and the data connections
 * too once data encryption is on (PBSZ 0, PROT P). The server's certificate
 * is accepted when the key store of trusted certificates holds it; otherwise
 * the SSLSessionManager decides.
 *
 * @see SSLSessionManager
 */
public class SSLFTP extends FTPClient {
    /* Answers of the session manager about a certificate, see SSLSessionManager. */
    private static final short ACCEPT_ONCE = 0;
    private static final short ACCEPT_AND_SAVE = 1;

    /* Shared by all connections, seeded once. */
    private static SecureRandom secureRandom = null;

    private SSLSessionManager sessionManager = null;
    private CertificateStore certificateStore = null;
    private SSLContext context = null;
    /* The server certificate accepted for this client: data connections do not ask again. */
    private X509Certificate acceptedCertificate = null;
    private boolean dataEncryption = false;

    /**
     * Seeds the random generator for TLS ahead of the first connection.
     */
    public static void preSeed() {
        getSecureRandom(null);
    }

    private static synchronized SecureRandom getSecureRandom(SSLSessionManager sessionManager) {
        if (null == secureRandom) {
            if (null != sessionManager) {
                sessionManager.randomSeedIsGenerating();
            }
            SecureRandom random = new SecureRandom();
            random.nextInt();
            secureRandom = random;
            if (null != sessionManager) {
                sessionManager.randomSeedGenerated();
            }
        }
        return secureRandom;
    }

    /**
     * @param connectionType as for setConnectionType: 0 passive, 1 active.
     */
    public SSLFTP(SSLSessionManager sessionManager, String host, int port, short connectionType) {
        super(host, port);
        this.sessionManager = sessionManager;
        setConnectionType(connectionType);
    }

    /**
     * @param keyStore         JKS file of trusted server certificates; it is created when a
     *                         certificate is first saved.
     * @param keyStorePassword its password, may be <code>null</code>.
     * @param connectionType   as for setConnectionType: 0 passive, 1 active.
     */
    public SSLFTP(SSLSessionManager sessionManager, String host, int port, File keyStore, String keyStorePassword, short connectionType)
            throws Exception {
        this(sessionManager, host, port, connectionType);
        certificateStore = new CertificateStore(keyStore, null == keyStorePassword ? null : keyStorePassword.toCharArray());
    }

    /**
     * Connects, reads the greeting and turns the control connection into a TLS one.
     *
     * @throws FTPReplyException if the server refuses AUTH TLS.
     * @throws IOException       if the TLS handshake fails, e.g. on a refused certificate.
     */
    public void connect()
            throws FTPException,
            IOException {
        super.connect();
        getCommand().raw("AUTH TLS");
        try {
            context = SslSockets.createSslContext(null, new TrustManager[]{new SessionTrustManager()}, getSecureRandom(sessionManager));
        } catch (GeneralSecurityException theException) {
            throw new FTPConnectException(theException.getMessage());
        }

        SSLSocket socket = SslSockets.wrapSocket(getSocket(), getHost(), getPort(), SslSockets.getSocketFactory(context));

        try {
            socket.startHandshake();
        } catch (IOException theException) {
            socket.close();
            throw theException;
        }
        setSocket(socket);
        command = createCommand(new BufferedReader(new InputStreamReader(socket.getInputStream())),
                new PrintWriter(socket.getOutputStream()));
    }

    /**
     * Turns the encryption of data connections on (PROT P) or off (PROT C).
     */
    public void setDataEncryptionOn(boolean on)
            throws FTPException {
        getCommand().raw("PBSZ 0");
        getCommand().raw(on ? "PROT P" : "PROT C");
        dataEncryption = on;
    }

    public void login(String user, String password)
            throws FTPException,
            IOException {
        login(user, password, null);
    }

    /**
     * @param connectionType 0 passive (PASV), 1 active (PORT).
     */
    public void setConnectionType(short connectionType) {
        setPassiveMode(connectionType);
    }

    public void binary()
            throws FTPException {
        setBinaryMode();
    }

    public void ascii()
            throws FTPException {
        setAsciiMode();
    }

    public void chdir(String directory)
            throws FTPException {
        changeDirectory(directory);
    }

    public void mkdir(String directory)
            throws FTPException {
        makeDirectory(directory);
    }

    public void rmdir(String directory)
            throws FTPException {
        removeDirectory(directory);
    }

    public void delete(String path)
            throws FTPException {
        deleteFile(path);
    }

    public void rename(String from, String to)
            throws FTPException {
        rename2(from, to);
    }

    /**
     * @return the names of the entries of a directory, or of the files matching a pattern.
     */
    public Vector<String> list(String path)
            throws FTPException,
            IOException {
        Vector<String> names = new Vector<String>();

        for (RemoteFile remoteFile : listFiles(path)) {
            names.add(remoteFile.getName());
        }
        return names;
    }

    /**
     * Downloads a file; the local file is overwritten.
     *
     * @param append unused: a download always starts the local file anew.
     */
    public void retrieve(RemoteFile remoteFile, File file, boolean append)
            throws FTPException,
            IOException {
        download(remoteFile.getName(), file);
    }

    /**
     * Uploads a file under the given name, or appends it to that file on the server.
     */
    public void store(File file, String remoteName, boolean append)
            throws FTPException,
            IOException {
        if (append) {
            appendFile(file, remoteName, null);
        } else {
            upload(file, remoteName, null);
        }
    }

    public void logout()
            throws FTPException,
            IOException {
        disconnect();
    }

    protected Socket createDataSocket(HostInfo hostInfo)
            throws IOException {
        Socket socket = super.createDataSocket(hostInfo);

        // The control connection's host and port let the data connection resume its TLS session.
        return dataEncryption ? SslSockets.wrapSocket(socket, getHost(), getPort(), SslSockets.getSocketFactory(context)) : socket;
    }

    protected ServerSocket createServerSocket(HostInfo hostInfo)
            throws IOException {
        if (!dataEncryption) {
            return super.createServerSocket(hostInfo);
        }
        SSLServerSocket serverSocket =
                (SSLServerSocket) SslSockets.getServerSocketFactory(context).createServerSocket(hostInfo.getPort(), 4, hostInfo.getInetAddress());

        // The server connects, but the client still leads the TLS handshake.
        serverSocket.setUseClientMode(true);
        return serverSocket;
    }

    /*
     * Checks the server's certificate: its dates and host name, then whether the key store
     * trusts it; the session manager decides every doubt.
     */
    private class SessionTrustManager implements X509TrustManager {
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            throw new CertificateException("Client certificates are not checked here.");
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (null == chain || 0 == chain.length) {
                if (!sessionManager.continueWithoutServerCertificate()) {
                    throw new CertificateException("No server certificate.");
                }
                return;
            }
            X509Certificate x509 = chain[0];
            SSLCertificate certificate = new SSLCertificate(x509);

            if (x509.equals(acceptedCertificate)) {
                return;
            }

            try {
                x509.checkValidity();
            } catch (CertificateExpiredException theException) {
                if (!sessionManager.continueWithExpiredCertificate(certificate)) {
                    throw theException;
                }
            } catch (CertificateNotYetValidException theException) {
                if (!sessionManager.continueWithInvalidCertificate(certificate)) {
                    throw theException;
                }
            }

            String certHost = getCommonName(x509);

            if (!getHost().equalsIgnoreCase(certHost) &&
                    !sessionManager.continueWithCertificateHostMismatch(certificate, getHost(), certHost)) {
                throw new CertificateException("Certificate is for " + certHost + ", not " + getHost() + ".");
            }
            if (null != certificateStore && certificateStore.hasCertificateAlias(x509)) {
                acceptedCertificate = x509;
                return;
            }

            short answer;

            if (null != certificateStore && certificateStore.hasCertificate(x509)) {
                X509Certificate old = null;

                try {
                    old = (X509Certificate) certificateStore.getKeyStore().getCertificate(x509.getSubjectDN().toString());
                } catch (GeneralSecurityException theException) {
                    throw new CertificateException(theException);
                }
                answer = sessionManager.replaceCertificate(new SSLCertificate(old), certificate);
            } else {
                answer = sessionManager.newCertificateEncountered(certificate);
            }

            if (ACCEPT_AND_SAVE == answer && null != certificateStore) {
                certificateStore.addCertificate(x509);
                try {
                    certificateStore.saveKeyStore();
                } catch (Exception theException) {
                    throw new CertificateException(theException);
                }
            } else if (ACCEPT_ONCE != answer && ACCEPT_AND_SAVE != answer) {
                throw new CertificateException("Certificate refused.");
            }
            acceptedCertificate = x509;
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        private String getCommonName(X509Certificate x509) {
            String commonName = null;

            try {
                for (Rdn rdn : new LdapName(x509.getSubjectX500Principal().getName()).getRdns()) {
                    if (rdn.getType().equalsIgnoreCase("CN")) {
                        commonName = rdn.getValue().toString();
                    }
                }
            } catch (InvalidNameException theException) {
                // No common name then.
            }
            return commonName;
        }
    }
}
