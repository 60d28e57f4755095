/*
 * Tests for attachment records, sent to an AttachmentService through an AttachmentComm built on
 * ServiceTestSupport, over a central database called "attach". Real files come from a
 * TemporaryFolder rule. Records are set up by parent id (42 to 45, and 77) and COG 1000, and rows
 * are removed by sending RemoveRowMsg straight to the server. The tests follow a file's duplicate
 * state from NO_DUPLICATES_FOUND to DUPLICATE_ACTIVE, then to DUPLICATE_NON_ACTIVE after removal,
 * and back to active. Because the database is shared, every test uses its own parent ids and file
 * names. The last test uses a server with no services to see how unanswered requests are reported.
 */
package org.drarimex.common.service.attachments;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.drarimex.client.app.attachments.AttachmentComm;
import org.drarimex.client.app.attachments.AttachmentException;
import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.CmisFileFilter;
import org.drarimex.client.app.attachments.msg.RemoveRowMsg;
import org.drarimex.common.attachments.AttachmentDataServer;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Attachment records as the attachment window's AttachmentComm asks the attachment service for them. */
public class AttachmentServiceTest
{
    /**
     * Created before the BeforeClass method and deleted after all tests. newFile fails if a name
     * already exists, so each test picks its own file name.
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    private static ServiceTestSupport server;
    private static AttachmentComm comm;

    @BeforeClass
    public static void start() throws Exception
    {
        ServiceTestSupport.openCentralDB("attach");
        server = new ServiceTestSupport(new CMISService[] {new AttachmentService()});
        comm = new AttachmentComm(server, null);
    }

    /**
     * Takes the name and both dates from the file's last-modified time. The same file therefore
     * gives records that differ only by parent id, as 42 and 43 do below.
     */
    private static AttachmentObject incident(long id, File file)
    {
        AttachmentObject attachment = new AttachmentObject(1, id, 0, 1000);
        attachment.setFileName(file.getName());
        attachment.setFileDate(new java.sql.Date(file.lastModified()));
        attachment.setGMTFileDate(new java.sql.Date(file.lastModified()));
        return attachment;
    }

    @Test
    public void addedFileIsAnActiveDuplicateThenAfterDeleteANonActiveOne() throws Exception
    {
        File file = dir.newFile("report.txt");
        AttachmentObject attachment = incident(42, file);
        assertEquals(AttachmentDataServer.NO_DUPLICATES_FOUND, comm.checkDuplicateFile(file, attachment));
        comm.insertAttachmentRecord(attachment);
        assertEquals(AttachmentDataServer.DUPLICATE_ACTIVE, comm.checkDuplicateFile(file, attachment));
        // The same file under parent 43 is not a duplicate, so duplicates are judged per parent.
        assertEquals(AttachmentDataServer.NO_DUPLICATES_FOUND, comm.checkDuplicateFile(file, incident(43, file)));
        Vector toPost = comm.getFilesToPost(attachment);
        assertEquals(1, toPost.size());
        assertEquals("report.txt", ((Vector) toPost.get(0)).get(0));

        // After removal the check reports DUPLICATE_NON_ACTIVE and nothing is left to post, so the
        // record is kept but made inactive rather than deleted.
        RemoveRowMsg remove = new RemoveRowMsg();
        remove.setStringProperty("ROW NAME", "report.txt");
        remove.setLongProperty("PARENT ID", 42);
        remove.setLongProperty("COG ID", 1000);
        server.ask(remove);
        assertEquals(AttachmentDataServer.DUPLICATE_NON_ACTIVE, comm.checkDuplicateFile(file, attachment));
        assertEquals(0, comm.getFilesToPost(attachment).size());

        // With false, the removed record becomes active again, as the next check shows.
        comm.handleDuplicateFile(attachment, false);
        assertEquals(AttachmentDataServer.DUPLICATE_ACTIVE, comm.checkDuplicateFile(file, attachment));
    }

    /**
     * Both parents hold a removed "shared.txt". Restoring parent 44's file must not reactivate
     * parent 45's file of the same name.
     */
    @Test
    public void restoringARemovedFileLeavesAnotherIncidentsFileOfThatNameRemoved() throws Exception
    {
        File file = dir.newFile("shared.txt");
        AttachmentObject mine = incident(44, file), other = incident(45, file);
        comm.insertAttachmentRecord(mine);
        comm.insertAttachmentRecord(other);
        for (long parent : new long[] {44, 45})
        {
            RemoveRowMsg remove = new RemoveRowMsg();
            remove.setStringProperty("ROW NAME", "shared.txt");
            remove.setLongProperty("PARENT ID", parent);
            remove.setLongProperty("COG ID", 1000);
            server.ask(remove);
        }
        comm.handleDuplicateFile(mine, false);
        assertEquals(AttachmentDataServer.DUPLICATE_ACTIVE, comm.checkDuplicateFile(file, mine));
        assertEquals(AttachmentDataServer.DUPLICATE_NON_ACTIVE, comm.checkDuplicateFile(file, other));
    }

    @Test
    public void postedFileIsListedForTheReceivingCogsVersion() throws Exception
    {
        AttachmentObject posted = new AttachmentObject(6, 77, 1, 1000);
        Vector file = new Vector();
        file.add("notes.txt");
        file.add(new java.sql.Date(System.currentTimeMillis()));
        // The file row is name, date, then two Long values, and the target COG list holds only
        // 1001.
        file.add(Long.valueOf(7001));
        file.add(Long.valueOf(12));
        Vector files = new Vector();
        files.add(file);
        Vector cogs = new Vector();
        cogs.add(Long.valueOf(1001));
        comm.updateRemoteDB(files, cogs, posted);
        // updateRemoteDB leaves its message in server.sent. The test delivers that last message
        // itself, so the record exists before it is listed.
        server.ask((TransportMsg) server.sent.lastElement());

        // Set before getPrimaryAttachData, which then lists the one posted file with its name
        // first.
        posted.setTimeZoneID("GMT");
        Vector listed = comm.getPrimaryAttachData(posted);
        assertEquals(1, listed.size());
        assertEquals("notes.txt", ((Vector) listed.get(0)).get(0));
    }

    @Test
    public void onlyExtensionsTheServerAllowsCanBePicked() throws Exception
    {
        // The allowed extensions come from the server and include txt and pdf.
        Vector extensions = comm.getFileExtension();
        assertTrue(extensions.contains("txt") && extensions.contains("pdf"));
        CmisFileFilter approved = new CmisFileFilter((String[]) extensions.toArray(new String[0]));
        // "Minutes.PDF" passes, so the match ignores case. "pdf" with no dot is refused, and a
        // directory is accepted.
        assertTrue(approved.accept(new File("Minutes.PDF")));
        assertFalse(approved.accept(new File("setup.exe")));
        assertFalse(approved.accept(new File("pdf")));
        assertTrue(approved.accept(dir.getRoot()));
    }

    @Test
    public void aServerThatDoesNotAnswerIsReportedNotCrashedOn() throws Exception
    {
        // The server has no services, so no request gets a reply.
        AttachmentComm unanswered = new AttachmentComm(new ServiceTestSupport(new CMISService[0]), null);
        // Must return without throwing. checkDuplicateFile gives null instead of a status, and
        // syncDBClientToServer must throw AttachmentException.
        unanswered.getCogNameList(42);
        File file = dir.newFile("late.txt");
        assertNull(unanswered.checkDuplicateFile(file, incident(42, file)));
        try
        {
            unanswered.syncDBClientToServer(42, 1000);
            fail("sync without a reply");
        }
        catch (AttachmentException expected)
        {
        }
    }
}
