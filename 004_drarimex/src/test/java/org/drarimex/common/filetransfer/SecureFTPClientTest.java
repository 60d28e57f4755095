/*
 * Tests SecureFTPClient against a TestFtpServer that is started once for the class, with its home
 * in a temporary folder and one user, op1@7 with password secret. login connects to localhost,
 * logs in, then sets passive mode and binary transfers. The tests cover a wrong password, a host
 * name that does not match the certificate, file upload, listing, download, renaming and deletion,
 * and folder creation and removal, checked on disk through server.home.
 */
package org.drarimex.common.filetransfer;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** 004's FTPS client against Apache FtpServer, called the way the attachment code calls it. */
public class SecureFTPClientTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    /**
     * All tests share one server and one home folder, so each test removes what it creates; the
     * empty listing in putListGetRenameDelete depends on this.
     */
    private static TestFtpServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestFtpServer(dir.newFolder(), "op1@7", "secret");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * The modes are set only after login succeeds; a refused login throws before the client is
     * returned.
     */
    private static FTPClient login(String password) throws Exception {
        FTPClient ftp = new SecureFTPClient("localhost", server.port);
        ftp.login("op1@7", password);
        ftp.setConnectMode(FTPClient.CONNECT_MODE_PASSIVE);
        ftp.setTransferType(FTPClient.TRANSFER_TYPE_BINARY);
        return ftp;
    }

    @Test
    public void badLoginIsRefused() throws Exception {
        try {
            login("wrong");
            fail("logged in with a wrong password");
        } catch (Exception expected) {
        }
    }

    @Test
    public void certificateOfAnotherHostIsRefused() throws Exception {
        // the server's certificate is made out to localhost
        FTPClient ftp = new SecureFTPClient("127.0.0.1", server.port);
        try {
            ftp.login("op1@7", "secret");
            fail("logged in past a certificate of another host");
        } catch (Exception expected) {
        }
    }

    @Test
    public void putListGetRenameDelete() throws Exception {
        FTPClient ftp = login("secret");
        // Random is seeded with 1, so the 70000 bytes are the same on every run.
        byte[] data = new byte[70000];
        new java.util.Random(1).nextBytes(data);
        File local = dir.newFile("a.bin");
        Files.write(local.toPath(), data);
        // Uploads both from a local file path and straight from a byte array, to cover both
        // overloads.
        ftp.put(local.getPath(), "a.bin");
        ftp.put("bytes".getBytes(), "b.txt");
        assertTrue(Arrays.asList(ftp.list()).containsAll(Arrays.asList("a.bin", "b.txt")));
        File back = new File(dir.getRoot(), "a.back");
        ftp.get(back.getPath(), "a.bin");
        assertArrayEquals(data, Files.readAllBytes(back.toPath()));
        ftp.rename("b.txt", "c.txt");
        assertEquals("bytes", new String(ftp.get("c.txt")));
        ftp.delete("c.txt");
        ftp.delete("a.bin");
        // With both files deleted, the listing must be empty.
        assertEquals(0, ftp.list().length);
        ftp.quit();
    }

    @Test
    public void mkdirChdirRmdir() throws Exception {
        FTPClient ftp = login("secret");
        ftp.mkdir("cmis");
        ftp.chdir("cmis");
        ftp.put("x".getBytes(), "x.txt");
        // Checks the server's folder on disk, so the upload must have landed inside cmis after
        // chdir.
        assertTrue(new File(server.home, "cmis/x.txt").exists());
        ftp.delete("x.txt");
        ftp.chdir("..");
        ftp.rmdir("cmis");
        assertFalse(new File(server.home, "cmis").exists());
        try {
            // Entering the removed folder must throw.
            ftp.chdir("cmis");
            fail("entered a removed folder");
        } catch (Exception expected) {
        }
        ftp.quit();
    }
}
