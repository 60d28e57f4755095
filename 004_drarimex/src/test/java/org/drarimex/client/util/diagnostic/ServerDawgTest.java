/*
 * Tests the diagnostic tool's panels and its saved server list against a DiagnosticContext built
 * by server(), whose answers are fixed strings picked by the first word of each query. The two
 * panel tests queue a latch-blocked task with invokeLater to hold the Swing event thread, trigger
 * a poll, and check that no rows appear until the latch is released. The server-list test runs
 * AddServerAndClose through ToolRun in a temporary folder and reads the saved ServerDawg.xml back.
 * find and column walk component trees and read table columns for the assertions.
 */
package org.drarimex.client.util.diagnostic;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import org.drarimex.client.util.ToolRun;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * ServerDawg's panels and its saved server list, fed by a stand-in for the app server's
 * diagnostic answers.
 */
public class ServerDawgTest
{
    /** Answers each diagnostic command with the text given for its first word. */
    private static DiagnosticContext server(final String... answers)
    {
        // Host, port and prefix are fixed values; getDiagInfoAsXML parses whatever
        // getDiagInfoAsText returns, so both query paths share the same answers.
        return new DiagnosticContext() {
            public String getAppServerName() { return "localhost"; }
            public int getAppServerPort() { return 3101; }
            public String getCommandPrefix() { return ""; }
            public boolean isServerAlive() { return true; }
            public long getServerTime() { return 0; }
            public JFrame getMainFrame() { return null; }
            public ImageIcon getImageIconByName(String name) { return null; }
            public Configuration getDiagInfoAsXML(String query) throws Exception
            {
                return ConfigurationManager.getConfigurationFromText(getDiagInfoAsText(query));
            }
            public String getDiagInfoAsText(String query)
            {
                // answers must come in name/answer pairs, hence the step of 2; for
                // server("xml_gsi", xml), a query "xml_gsi all" splits to "xml_gsi", matches
                // answers[0] and returns answers[1].
                for (int i = 0; i < answers.length; i += 2)
                    if (query.split(" ")[0].equals(answers[i]))
                        return answers[i + 1];
                // Queries for any other command get an empty result element, so panels that ask
                // for more than the test supplies still have parseable XML.
                return "<result/>";
            }
        };
    }

    /**
     * Depth-first: a match is added before its own children are searched, so nested matches also
     * appear, in component order.
     */
    private static List<Component> find(Container c, Class type)
    {
        List<Component> found = new ArrayList<Component>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(child);
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    /**
     * Each cell is cast to String, so a column holding any other type throws ClassCastException.
     */
    private static List<String> column(javax.swing.table.TableModel m, int col)
    {
        List<String> rows = new ArrayList<String>();
        for (int r = 0; r < m.getRowCount(); r++)
            rows.add((String) m.getValueAt(r, col));
        return rows;
    }

    /**
     * categoryId is always 5; only the sequence number, activity and subject vary between entries.
     */
    private static MessageActivityPanel.MessageActivityData entry(long seq, String activity, String subject)
    {
        MessageActivityPanel.MessageActivityData d = new MessageActivityPanel.MessageActivityData();
        d.seqNum = seq;
        d.categoryId = 5;
        d.activityName = activity;
        d.msgProfile = subject;
        return d;
    }

    @Test
    public void operatorSessionsListsTheMembersOfIndentedSessionXml() throws Exception
    {
        // The XML is indented, so whitespace text sits between every pair of tags and the panel
        // must still find each member's fields.
        String xml = "<sessions>\n  <session>\n    <id>7</id>\n    <owner>\n      <ownername>admin</ownername>\n"
            + "      <ownercogid>1000</ownercogid>\n    </owner>\n    <type>CHAT</type>\n    <members>\n      <member>\n"
            + "        <name>admin</name>\n        <cogid>1000</cogid>\n      </member>\n      <membercount>1</membercount>\n"
            + "    </members>\n  </session>\n  <sessioncount>1</sessioncount>\n  <emptycount>0</emptycount>\n</sessions>\n";
        CMISSessionPanel panel = new CMISSessionPanel(server("xml_gsi", xml));
        JButton collect = null;
        // If several buttons read "Collect" the last one found wins; if none does, collect stays
        // null and doClick throws.
        for (Component b : find(panel, JButton.class))
            if ("Collect".equals(((JButton) b).getText()))
                collect = (JButton) b;
        // The first JTable in component order is taken to be the members table.
        JTable members = (JTable) find(panel, JTable.class).get(0);
        // a poll while the event thread is busy painting (here: held) leaves the rows it reads alone
        final CountDownLatch painting = new CountDownLatch(1);
        // This task blocks the event thread until the latch opens, so anything the panel posts to
        // that thread waits behind it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                try { painting.await(); } catch (InterruptedException e) { }
            }
        });
        try
        {
            // The one-second sleep lets the poll read its answer; the count must still be 0
            // because the table update is queued behind the held task.
            collect.doClick();
            Thread.sleep(1000);
            assertEquals(0, members.getRowCount());
        }
        finally
        {
            // Counting down in finally releases the event thread even when the assertion fails, so
            // it cannot stay blocked.
            painting.countDown();
        }
        // Waits at most 100 × 50 ms = 5 s for the released event thread to fill the table.
        for (int i = 0; i < 100 && members.getRowCount() == 0; i++)
            Thread.sleep(50);
        assertEquals(1, members.getRowCount());
        List<Object> row = new ArrayList<Object>();
        for (int c = 0; c < members.getColumnCount(); c++)
            row.add(members.getValueAt(0, c));
        // The expected name, cogid, session id and type come straight from the member, session and
        // type elements of the XML above.
        assertEquals(Arrays.asList("admin", "1000", "7", "CHAT", "YES"), row);
    }

    /** Opens ServerDawg, adds a server named by args[0] and closes the window, which saves the list. */
    public static class AddServerAndClose
    {
        /**
         * After DiagnosticFrame.main returns, invokeAndWait runs on the event thread: each
         * DiagnosticFrame gets the server and then a WINDOW_CLOSING event, which goes through the
         * frame's own close handling as a user's close would.
         */
        public static void main(final String[] args) throws Exception
        {
            DiagnosticFrame.main(new String[0]);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    for (Frame f : Frame.getFrames())
                        if (f instanceof DiagnosticFrame)
                        {
                            ((DiagnosticFrame) f).defineServer(args[0], "127.0.0.1", 3101);
                            f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
                        }
                }
            });
        }
    }

    @Test
    public void aServerNamedWithAnAmpersandIsReadBackAtTheNextStart() throws Exception
    {
        // The list is copied into a fresh temporary folder, so the save writes there and not to
        // the ServerDawg.xml it was copied from.
        File work = Files.createTempDirectory("serverdawg").toFile();
        Files.copy(new File("ServerDawg.xml").toPath(), new File(work, "ServerDawg.xml").toPath());
        // The name holds both & and <, which have to be escaped in the saved XML for the file to
        // parse at all.
        ToolRun.run(work, new File("config"), AddServerAndClose.class.getName(), new String[] { "R&D <lab>" }, new String[0]);
        // read as the next start reads it
        Configuration cfg = ConfigurationManager.getConfiguration(new File(work, "ServerDawg.xml").toURI().toURL());
        List names = new ArrayList();
        for (Object s : cfg.getSubConfigurations("serverlist/server"))
            names.add(((Configuration) s).getStringDef("displayname", "?"));
        // The list must hold localhost, from the copied file, followed by the added name exactly
        // as given.
        assertEquals(Arrays.asList("localhost", "R&D <lab>"), names);
    }

    @Test
    public void serverEventsRefillTheListTheTablesShowOnTheEventThread() throws Exception
    {
        final String catList = "<result><category><id>5</id><name>Msg Delivery</name></category></result>";
        // Activity name and subject are sent hex-encoded with Utilities.toHexFormat, and category
        // 5 matches the id in catList, so the table must show the decoded "Send".
        final String activity = "<result><entry><seqnum>1</seqnum><timestamp>0</timestamp><category>5</category><activityname>"
            + Utilities.toHexFormat("Send".getBytes()) + "</activityname><msgprofile>" + Utilities.toHexFormat("Alert".getBytes())
            + "</msgprofile></entry><highestseqnum>1</highestseqnum></result>";
        final MessageActivityPanel[] panel = new MessageActivityPanel[1];
        // The panel is built and shown on the event thread, as Swing components should be.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                panel[0] = new MessageActivityPanel(server("metric_activitycatlist", catList, "metric_activitysince", activity));
                JFrame frame = new JFrame();
                frame.getContentPane().add(panel[0]);
                frame.pack();
                frame.setVisible(true);
            }
        });
        // a poll while the event thread is busy painting (here: held) leaves the rows it reads alone
        final CountDownLatch painting = new CountDownLatch(1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                try { painting.await(); } catch (InterruptedException e) { }
            }
        });
        // The private poll is called by reflection on the test thread, off the event thread, as a
        // background poll would run it.
        Method poll = MessageActivityPanel.class.getDeclaredMethod("updateInternalMetrics");
        poll.setAccessible(true);
        poll.invoke(panel[0]);
        // The model stays empty because the refill is queued behind the held task.
        assertEquals(0, panel[0].logTable.getModel().getRowCount());
        painting.countDown();
        // Two empty round trips drain the queue: the first waits out the released hold and
        // everything queued before it, the second anything those tasks queued in turn.
        for (int i = 0; i < 2; i++)
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        // Column 2 holds the activity name, decoded from hex.
        assertEquals(Arrays.asList("Send"), column(panel[0].logTable.getModel(), 2));
    }

    @Test
    public void subjectViewStartsAGroupWithItsHeaderWhenItsFirstEntryIsNotShown() throws Exception
    {
        // the Incident group's first entry names its subject as its activity, so it is not shown
        Vector entries = new Vector(Arrays.asList(entry(1, "Send", "Alert"), entry(2, "Incident", "Incident"), entry(3, "Send", "Incident")));
        // Entry 2's activity equals its subject, so it is left out; the Incident group then opens
        // with its header "Incident", followed by entry 3's "Send" indented five spaces.
        MessageActivityTableSubjectModel model = new MessageActivityTableSubjectModel(entries);
        assertEquals(Arrays.asList("Incident", "     Send", "Alert", "     Send"), column(model, 0));
    }
}
