package com.zentedor.secureftp.bean;

import com.zentedor.secureftp.ssl.CertSubject;
import com.zentedor.secureftp.ssl.KeyStoreUtil;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Apache FtpServer on a free port of 127.0.0.1, taking plain FTP and explicit FTPS (AUTH TLS) with a
 * key made by KeyStoreUtil, and one user named as 004 names it: login, OU delimiter, COG id.
 */
class TestFtpServer {
    /**
     * Tests log in with USER and PASSWORD. PASSWORD also protects the keystore and its key.
     */
    static final String USER = "op1@7";
    static final String PASSWORD = "secret";

    final File home;
    /**
     * The operating system chooses this port when the listener binds, so it is known only after
     * start.
     */
    final int port;
    private final FtpServer server;

    TestFtpServer(File dir) throws Exception {
        File cer = new File(dir, "ftpd.cer");
        File key = new File(dir, "ftpd.key");
        File jks = new File(dir, "ftpd.jks");
        char[] pw = PASSWORD.toCharArray();

        KeyStoreUtil.generateSelfSignedCertificate(new CertSubject(), 1, cer, key);
        X509Certificate[] chain = KeyStoreUtil.loadCertificates(KeyStoreUtil.getCertificateFactory(), new String[]{cer.getPath()});
        // Loads the certificate chain and the key back from the files written above, then stores
        // them under the alias "ftpd" in a keystore saved to ftpd.jks, with pw given to both
        // createKeyStore and saveKeyStore.
        KeyStoreUtil.saveKeyStore(KeyStoreUtil.createKeyStore(pw, "ftpd", KeyStoreUtil.loadPrivateKey(KeyStoreUtil.getKeyFactory(), key.getPath()), chain), jks, pw);

        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(jks);
        ssl.setKeystorePassword(PASSWORD);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 asks for any free port.
        listener.setPort(0);
        listener.setSslConfiguration(ssl.createSslConfiguration());

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setFile(new File(dir, "users.properties"));
        // Makes an empty properties file if none exists, so the user manager has a file to load
        // and save to.
        users.getFile().createNewFile();
        // The password is stored as clear text, so a login compares directly against PASSWORD.
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        home = new File(dir, "home");
        home.mkdirs();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(home.getPath());
        // Write permission lets tests upload, delete, rename and make or remove directories.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        userManager.save(user);

        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(userManager);
        server = factory.createServer();
        server.start();
        // Reading the listener port after start gives the port actually bound, rather than the 0
        // that was asked for.
        port = factory.getListener("default").getPort();
    }

    void stop() {
        server.stop();
    }
}
