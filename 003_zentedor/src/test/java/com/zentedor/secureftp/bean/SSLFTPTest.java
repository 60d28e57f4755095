package com.zentedor.secureftp.bean;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of the secure bean, called the way 004's SecureFTPClient calls it: connect, encrypt
 * data, log in, binary, passive unless said otherwise.
 */
public class SSLFTPTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    private static TestFtpServer server;
    private SSLFTP client;
    private Manager manager = new Manager((short) 0);

    /* Answers every question with a fixed certificate decision and counts the new certificates. */
    static class Manager implements SSLSessionManager {
        short answer;
        int newCertificates = 0;

        Manager(short answer) {
            this.answer = answer;
        }

        public boolean continueWithCertificateHostMismatch(SSLCertificate c, String h, String ch) { return false; }
        public boolean continueWithExpiredCertificate(SSLCertificate c) { return false; }
        public boolean continueWithInvalidCertificate(SSLCertificate c) { return false; }
        public boolean continueWithoutServerCertificate() { return false; }
        public short newCertificateEncountered(SSLCertificate c) { newCertificates++; return answer; }
        public short replaceCertificate(SSLCertificate o, SSLCertificate n) { return answer; }
        public void randomSeedIsGenerating() { }
        public void randomSeedGenerated() { }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestFtpServer(dir.newFolder());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static SSLFTP login(SSLFTP client, String password) throws Exception {
        client.connect();
        client.setDataEncryptionOn(true);
        client.login(TestFtpServer.USER, password);
        client.binary();
        return client;
    }

    @Before
    public void connect() throws Exception {
        client = login(new SSLFTP(manager, "localhost", server.port, (short) 0), TestFtpServer.PASSWORD);
    }

    @After
    public void logout() throws Exception {
        client.logout();
    }

    private File local(String name, String text) throws IOException {
        File file = new File(dir.getRoot(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void connectAndLoginOverTls() throws Exception {
        assertTrue(client.isLoggedIn());
        assertTrue(client.getSocket() instanceof SSLSocket);
        assertEquals("/", client.printWorkingDirectory());
    }

    @Test(expected = FTPBadLoginException.class)
    public void badLoginIsRefused() throws Exception {
        login(new SSLFTP(manager, "localhost", server.port, (short) 0), "wrong");
    }

    @Test
    public void listGivesNames() throws Exception {
        Files.write(new File(server.home, "listed file.txt").toPath(), "x".getBytes());
        assertTrue(client.list(".").contains("listed file.txt"));
        assertEquals(1, manager.newCertificates);
    }

    @Test
    public void putStoresUnderRemoteName() throws Exception {
        client.store(local("ftp123.tmp", "put\r\n\u0001"), "put.bin", false);
        assertEquals("put\r\n\u0001", read(new File(server.home, "put.bin")));
    }

    @Test
    public void getRetrievesAndKeepsSessionAfterMissingFile() throws Exception {
        Files.write(new File(server.home, "get.bin").toPath(), "get\r\n".getBytes());
        File target = new File(dir.getRoot(), "got.bin");
        try {
            client.retrieve(new RemoteFile("missing.bin"), target, false);
            fail();
        } catch (FTPReplyException expected) {
        }
        client.retrieve(new RemoteFile("get.bin"), target, false);
        assertEquals("get\r\n", read(target));
    }

    @Test
    public void mkdirChdirRmdir() throws Exception {
        client.mkdir("d1");
        client.chdir("d1");
        assertEquals("/d1", client.printWorkingDirectory());
        client.chdir("..");
        client.rmdir("d1");
        assertFalse(new File(server.home, "d1").exists());
        try {
            client.chdir("d1");
            fail();
        } catch (FTPNoSuchFileException expected) {
        }
    }

    @Test
    public void deleteRemovesFile() throws Exception {
        File file = new File(server.home, "del.txt");
        Files.write(file.toPath(), "x".getBytes());
        client.delete("del.txt");
        assertFalse(file.exists());
    }

    @Test
    public void renameMovesFile() throws Exception {
        Files.write(new File(server.home, "old.txt").toPath(), "x".getBytes());
        client.rename("old.txt", "new.txt");
        assertTrue(new File(server.home, "new.txt").exists());
        assertFalse(new File(server.home, "old.txt").exists());
    }

    @Test
    public void activeModePutAndGet() throws Exception {
        // PORT names InetAddress.getLocalHost(): the server must connect back on loopback only.
        Assume.assumeTrue(InetAddress.getLocalHost().isLoopbackAddress());
        client.setConnectionType((short) 1);
        client.store(local("active.tmp", "active"), "active.bin", false);
        File target = new File(dir.getRoot(), "active.got");
        client.retrieve(new RemoteFile("active.bin"), target, false);
        assertEquals("active", read(target));
    }

    @Test
    public void savedCertificateIsTrustedAndRefusedOneStopsConnect() throws Exception {
        File store = new File(dir.getRoot(), "trusted.jks");
        Manager saving = new Manager((short) 1);
        login(new SSLFTP(saving, "localhost", server.port, store, "pw", (short) 0), TestFtpServer.PASSWORD).logout();
        login(new SSLFTP(saving, "localhost", server.port, store, "pw", (short) 0), TestFtpServer.PASSWORD).logout();
        assertEquals(1, saving.newCertificates);
        try {
            new SSLFTP(new Manager((short) 2), "localhost", server.port, (short) 0).connect();
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void certificateThatCannotBeSavedStopsConnect() throws Exception {
        File store = new File(dir.getRoot(), "no such folder/trusted.jks");
        try {
            new SSLFTP(new Manager((short) 1), "localhost", server.port, store, "pw", (short) 0).connect();
            fail();
        } catch (IOException expected) {
        }
    }
}
