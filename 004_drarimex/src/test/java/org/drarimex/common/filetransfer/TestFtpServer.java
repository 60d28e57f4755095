/*
 * The constructor's steps run in a fixed order. The keystore is generated before the SSL
 * configuration that reads it is built. The user file exists and the account is saved before the
 * server starts. The port is read only after start, because the listener asks for port 0. A test
 * places files under home, connects to port, and calls stop when done.
 */
package org.drarimex.common.filetransfer;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Apache FtpServer on a free port of 127.0.0.1, plain FTP and explicit FTPS (key made by the JDK's
 * keytool), with one user whose home is dir/home.
 */
public class TestFtpServer {
    /**
     * Home directory of the single account, so files a test writes here are what that user's FTP
     * session lists.
     */
    public final File home;
    /**
     * Actual port of the listener, known only once the server has started.
     */
    public final int port;
    private final FtpServer server;

    public TestFtpServer(File dir, String user, String password) throws Exception {
        File jks = new File(dir, "ftpd.jks");
        // The child process inherits this process's output, so keytool's messages show in the test
        // log. The store and key passwords given here must match the one handed to the SSL factory
        // below.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "ftpd", "-dname", "CN=localhost", "-validity", "2",
                "-keystore", jks.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        // waitFor blocks until keytool exits; a non-zero exit means no usable keystore, so the
        // server could not offer TLS.
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(jks);
        ssl.setKeystorePassword("secret");
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the operating system choose a free port; the real number is read back at the
        // end of the constructor.
        listener.setPort(0);
        listener.setSslConfiguration(ssl.createSslConfiguration());

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setFile(new File(dir, "users.properties"));
        // Gives the properties user manager an existing, possibly empty, file to load and to write
        // the saved account into.
        users.getFile().createNewFile();
        // With the clear-text encryptor the password is kept as given, so a client logs in with
        // exactly the string passed to this constructor.
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        FtpServerFactory factory = new FtpServerFactory();
        factory.setUserManager(users.createUserManager());
        home = new File(dir, "home");
        home.mkdirs();
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.getPath());
        // Without WritePermission the account could only read, so uploads, renames and deletes
        // would be refused.
        account.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(account);
        factory.addListener("default", listener.createListener());
        server = factory.createServer();
        server.start();
        // Read from the listener held by the factory, since only the started listener knows which
        // port it was bound to.
        port = factory.getListener("default").getPort();
    }

    public void stop() {
        server.stop();
    }
}
