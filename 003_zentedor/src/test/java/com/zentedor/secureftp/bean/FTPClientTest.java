/*
 * These tests start one TestFtpServer for the whole class inside a temporary folder. Before each
 * test they open and log in a fresh FTPClient, and the after step disconnects it. Each test drives
 * one client call against the server and checks the outcome in one of two ways: through the
 * client's own replies, or by reading the server's home folder directly. The server is shared, so
 * files a test leaves behind stay there for later tests, and the tests that make directories
 * remove them again.
 */
package com.zentedor.secureftp.bean;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of the plain bean, in its default ASCII transfer type and passive mode.
 */
public class FTPClientTest {
    /**
     * As a class rule, the folder exists before startServer runs and is deleted after stopServer,
     * so the server's keystore, user file and home live only as long as this class.
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    private static TestFtpServer server;
    private FTPClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        // newFolder returns a new empty subfolder on each call; the server builds its certificate,
        // keystore and home inside it.
        server = new TestFtpServer(dir.newFolder());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void connect() throws Exception {
        client = new FTPClient("localhost", server.port);
        client.connect();
        client.login(TestFtpServer.USER, TestFtpServer.PASSWORD, null);
    }

    @After
    public void disconnect() throws Exception {
        client.disconnect();
    }

    /**
     * Writes the file straight into the server's home without FTP, so a test has a known remote
     * file to act on. getBytes uses the platform charset, which keeps plain ASCII text unchanged.
     */
    private File serverFile(String name, String text) throws Exception {
        File file = new File(server.home, name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void connectAndLogin() throws Exception {
        assertTrue(client.isLoggedIn());
        // The plain bean must leave the control connection unencrypted.
        assertFalse(client.getSocket() instanceof SSLSocket);
        assertEquals("/", client.printWorkingDirectory());
    }

    @Test
    public void greetingWithPlainMiddleLinesIsReadWhole() throws Exception {
        // Port 0 takes any free port, the backlog is 1, and binding to loopback keeps the fake
        // server local. The greeting's middle line has no "220" prefix, so the assertion passes
        // only if the client reads on to "220 Ready" before it takes the next reply as the answer
        // to its PWD command.
        try (ServerSocket fake = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                // The thread reads one command line, answers 257 and closes the socket. Its
                // exceptions are dropped, so a failure shows up only through the assertion in the
                // test thread.
                try (Socket s = fake.accept()) {
                    s.getOutputStream().write("220-Welcome\r\nto the county server\r\n220 Ready\r\n".getBytes());
                    new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    s.getOutputStream().write("257 \"/pub\"\r\n".getBytes());
                } catch (Exception e) {
                }
            }).start();
            // No login is made because the fake server answers only one command.
            FTPClient other = new FTPClient("127.0.0.1", fake.getLocalPort());
            other.connect();
            assertEquals("/pub", other.printWorkingDirectory());
        }
    }

    @Test(expected = FTPBadLoginException.class)
    public void badLoginIsRefused() throws Exception {
        FTPClient other = new FTPClient("localhost", server.port);
        other.connect();
        other.login(TestFtpServer.USER, "wrong", null);
    }

    @Test
    public void listParsesUnixLines() throws Exception {
        // A name with a space checks that the list parser keeps the whole name. The "sub"
        // directory adds a directory line to the listing, and no entry may be ".".
        serverFile("a b.txt", "12345");
        client.makeDirectory("sub");
        RemoteFileList files = client.listFiles();
        boolean found = false;
        for (RemoteFile file : files) {
            // With |=, found stays true once any entry matches.
            found |= file.getName().equals("a b.txt");
            assertFalse(file.getName().equals("."));
        }
        assertTrue(found);
        client.removeDirectory("sub");
    }

    @Test
    public void uploadSendsTextWithServerLineEnds() throws Exception {
        File file = new File(dir.getRoot(), "up.txt");
        // The local file has LF line ends and goes up in the default ASCII type. The assertion
        // expects the server's copy to hold the same bytes.
        Files.write(file.toPath(), "one\ntwo\n".getBytes());
        client.upload(file);
        assertEquals("one\ntwo\n", new String(Files.readAllBytes(new File(server.home, "up.txt").toPath())));
    }

    @Test
    public void downloadWritesText() throws Exception {
        // The server file uses CRLF. An ASCII download must rewrite each line end to the local
        // separator, so "one\r\ntwo\r\n" becomes "one" + separator + "two" + separator.
        serverFile("down.txt", "one\r\ntwo\r\n");
        File file = new File(dir.getRoot(), "down.txt");
        client.download("down.txt", file);
        assertEquals("one" + System.lineSeparator() + "two" + System.lineSeparator(), new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void makeAndRemoveDirectory() throws Exception {
        client.makeDirectory("d2");
        client.changeDirectory("d2");
        // Going back to the parent first takes the client out of d2, the directory it then
        // removes.
        client.changeToParentDirectory();
        client.removeDirectory("d2");
        assertFalse(new File(server.home, "d2").exists());
    }

    @Test
    public void deleteFile() throws Exception {
        File file = serverFile("del.txt", "x");
        client.deleteFile("del.txt");
        assertFalse(file.exists());
    }

    @Test
    public void renameFile() throws Exception {
        serverFile("r1.txt", "x");
        // rename2 is called from the old name to the new one, and the test checks only that the
        // new file exists.
        client.rename2("r1.txt", "r2.txt");
        assertTrue(new File(server.home, "r2.txt").exists());
    }
}
