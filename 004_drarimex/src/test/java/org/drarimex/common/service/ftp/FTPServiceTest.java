/*
 * Runs a local FTPS server in a temporary folder, points the local configuration at freshly
 * written attach and VPN files, and drives FtpHelper through a ServiceTestSupport that holds an
 * FTPService. The single test moves one random file through upload, a copy on the server and
 * download, and compares the bytes after each step. start must run before the test because the
 * configuration carries the server's port. stop puts the earlier local configuration path back, so
 * that later tests read their own settings.
 */
package org.drarimex.common.service.ftp;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.Vector;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.AttachmentSyncObject;
import org.drarimex.client.app.attachments.FtpHelper;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.filetransfer.TestFtpServer;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An attachment's file over FTPS, as the attachment window moves it: uploaded by the desktop's
 * sync, copied on the FTP server to the next version by the FTP service, downloaded to view.
 */
public class FTPServiceTest
{
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    private static TestFtpServer ftpd;
    /**
     * The local configuration path in force before this class ran; stop restores it.
     */
    private static URL localConfig;

    @BeforeClass
    public static void start() throws Exception
    {
        // The login admin@1000 is admin followed by @ and 1000, the form the VPN settings below
        // describe with appendou and the @ delimiter.
        ftpd = new TestFtpServer(dir.newFolder(), "admin@1000", "admin");
        File config = dir.newFolder("config");
        // homedir is the local folder the upload reads from. The test file is placed under
        // local/1000/42/0, which mirrors the 1000, 42 and 0 given to the sync object and the
        // server path the upload lands on.
        Files.writeString(new File(config, "attach.xml").toPath(), "<attach><server>localhost</server><port>" + ftpd.port
            + "</port><secureftp>true</secureftp><keystore>" + dir.getRoot() + "/certs.jks</keystore><keystorepw>secret</keystorepw>"
            + "<connectmode>PASSIVE</connectmode><homedir>" + dir.getRoot() + "/local/</homedir></attach>");
        Files.writeString(new File(config, "VPNConfig.xml").toPath(), "<vpn><usevpn>false</usevpn><appendou>true</appendou><ouappenddelimiter>@</ouappenddelimiter></vpn>");
        localConfig = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL);
        ConfigurationManager.setConfigPath(config.toURI().toURL(), ConfigurationManager.CONFIG_LOCAL);
    }

    @AfterClass
    public static void stop()
    {
        ConfigurationManager.setConfigPath(localConfig, ConfigurationManager.CONFIG_LOCAL);
        ftpd.stop();
    }

    @Test
    public void fileIsUploadedCopiedToTheNextVersionAndDownloadedUnchanged() throws Exception
    {
        // A fixed seed gives the same 50000 bytes on every run, so a byte mismatch can be
        // reproduced.
        byte[] data = new byte[50000];
        new Random(7).nextBytes(data);
        File added = new File(dir.getRoot(), "local/1000/42/0/map.bin");
        added.getParentFile().mkdirs();
        Files.write(added.toPath(), data);
        CMISOperator operator = new CMISOperator(1000, 1000, "admin", "admin", null, true, true);
        operator.setReadablePassword("admin");
        FtpHelper helper = new FtpHelper(new ServiceTestSupport(new CMISService[] {new FTPService()}), operator);

        Vector names = new Vector();
        names.add("map.bin");
        assertTrue(helper.attachPushAttachmentsToFtpServer(names, new AttachmentSyncObject(1, 42, 0, 1000, "map.bin", null, 1, 1000, 0, 0)));
        assertArrayEquals(data, Files.readAllBytes(new File(ftpd.home, "cmis/ftp/1000/42/0/map.bin").toPath()));

        Vector rows = new Vector();
        rows.add(names);
        // The copy runs on the server from the 0 folder to the 1 folder of the same attachment,
        // and no local file is involved. rows holds one row, and that row is the list of names.
        assertTrue(helper.copyAttachmentsToFTPServer(rows, new AttachmentObject(1, 42, 0, 1000), new AttachmentObject(1, 42, 1, 1000)));
        assertArrayEquals(data, Files.readAllBytes(new File(ftpd.home, "cmis/ftp/1000/42/1/map.bin").toPath()));

        File viewer = dir.newFolder("viewer");
        // The download lands under the viewer folder in the same 1000/42/1 layout that the server
        // path uses.
        assertTrue(helper.getFileFromServer(new File("map.bin"), new AttachmentObject(-1, 42, 1, 1000), viewer.getPath()));
        assertArrayEquals(data, Files.readAllBytes(new File(viewer, "1000/42/1/map.bin").toPath()));
    }
}
