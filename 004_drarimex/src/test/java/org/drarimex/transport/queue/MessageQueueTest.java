/*
 * Tests four queue kinds that are each registered by name through QueueRegistry.acceptQueue: the
 * memory queue, the file queue, the delayed database-write queue, and a distributor fed from a
 * queue. Messages are taken with pullNextMessage and then settled with markAsProcessed or
 * markForReprocessing. The persistence tests build a second queue over the same store and check
 * that it hands the message out again. For the whole class, the global default encoder is switched
 * to binary and then restored, and each test uses its own LOGIN part in the queue name.
 */
package org.drarimex.transport.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

import org.drarimex.common.activitymonitor.GlobalActivityNode;
import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each kind of queue hands its messages out until they are processed; the persistent ones keep them across a restart. */
public class MessageQueueTest
{
	/**
	 * Keeps the encoder found at class start so that restoreEncoding can put it back.
	 * SerializationManager.byDefaultEncoder is global, so other test classes in the same JVM would
	 * otherwise inherit binary.
	 */
	private static byte defaultEncoder;

	// The file queue stores its messages the binary way: the neutral way has its own test
	@BeforeClass
	public static void useBinaryEncoding()
	{
		defaultEncoder = SerializationManager.byDefaultEncoder;
		SerializationManager.byDefaultEncoder = SerializationManager.ENCODER_BINARY;
	}

	@AfterClass
	public static void restoreEncoding()
	{
		SerializationManager.byDefaultEncoder = defaultEncoder;
	}

	private static TransportMsg msg(String content, int priority)
	{
		TransportMsg tm = new TransportMsg();
		tm.setContent(content);
		tm.setPriority(priority);
		return tm;
	}

	// ServerDawg's Server Events list the steps that a message's history records
	@Test
	public void queuedMessageWithHistoryShowsInTheActivityLog() throws Exception
	{
		MessageQueue q = QueueRegistry.acceptQueue(new MemoryMsgQueue(), "COG=1/LOGIN=activity");
		TransportMsg tm = msg("watched", TransportMsg.PRIORITY_NORMAL);
		// A non-zero history size is the condition under test: with it, the queuing step is
		// expected in the global activity log.
		tm.setHistorySize(8);
		q.addMessage(tm);
		Vector log = GlobalActivityTracker.getActivityLog();
		GlobalActivityNode node = null;
		// The activity log is global and may hold entries from other tests, so the loop scans from
		// the newest entry backwards and stops at the first subject that contains the content.
		for (int i = log.size() - 1; node == null && i >= 0; i--)
			if (((GlobalActivityNode) log.get(i)).subject.indexOf("watched") >= 0)
				node = (GlobalActivityNode) log.get(i);
		assertNotNull(node);
		assertEquals(GlobalActivityNode.MSG_QUEUING, node.categoryId);
		// The activity name embeds the full queue name in angle brackets.
		assertEquals("Added to queue <COG=1/LOGIN=activity>", node.activityName);
	}

	@Test
	public void memoryQueueRedeliversWhatIsNotProcessed() throws Exception
	{
		MessageQueue q = QueueRegistry.acceptQueue(new MemoryMsgQueue(), "COG=1/LOGIN=memory");
		q.addMessage(msg("first", TransportMsg.PRIORITY_NORMAL));
		q.addMessage(msg("second", TransportMsg.PRIORITY_HIGH));
		// The assertions expect "first" to be pulled first, even though "second" was added with
		// the higher priority flag.
		TransportMsg first = q.pullNextMessage();
		assertEquals("first", first.getContent());
		q.markForReprocessing(first);
		TransportMsg second = q.pullNextMessage();
		assertEquals("second", second.getContent());
		q.markAsProcessed(second);
		// waitForMessage waits up to 5000 ms for the reprocessed message to become available
		// again.
		q.waitForMessage(5000);
		// Comparing trace IDs shows that the redelivered message is the one marked for
		// reprocessing.
		assertEquals(first.getTraceID(), q.pullNextMessage().getTraceID());
		q.markAsProcessed(first);
		assertFalse(q.areMessagesPending());
	}

	// A listener that throws leaves the distributor dispatching the messages that follow
	@Test
	public void distributorGoesOnAfterAListenerThrows() throws Exception
	{
		MessageQueue q = QueueRegistry.acceptQueue(new MemoryMsgQueue(), "COG=1/LOGIN=distributed");
		// The listener runs on the distributor's thread while this thread polls, so a synchronized
		// Vector is used.
		final Vector got = new Vector();
		MultiplexedMsgDistributor mmd = new MultiplexedMsgDistributor();
		mmd.addMsgListener(new MessageListener()
		{
			public void onMessageReceived(TransportMsg tm)
			{
				got.add(tm.getContent());
				if ("bad".equals(tm.getContent()))
					throw new IllegalStateException("listener failed");
			}
		});
		mmd.addQueue("COG=1/LOGIN=distributed");
		mmd.start();
		try
		{
			q.addMessage(msg("bad", TransportMsg.PRIORITY_NORMAL));
			// Waits up to 100 × 50 ms = 5 s until "bad" has been seen, so "good" is added only
			// after the listener has thrown.
			for (int i = 0; i < 100 && got.isEmpty(); i++)
				Thread.sleep(50);
			q.addMessage(msg("good", TransportMsg.PRIORITY_NORMAL));
			for (int i = 0; i < 100 && !got.contains("good"); i++)
				Thread.sleep(50);
			assertTrue(got.contains("good"));
		}
		finally
		{
			mmd.stop();
			// The dispatch thread is interrupted after stop so that it is not left blocked; the
			// field is reachable because the test shares the distributor's package.
			mmd.dispatchDriver.interrupt();
		}
	}

	@Test
	public void fileQueueKeepsMessagesOnDisk() throws Exception
	{
		File dir = Files.createTempDirectory("fileq").toFile();
		// The parameter has the form "path=<folder>/", with the trailing separator included.
		String parms = "path=" + dir.getPath() + "/";
		MessageQueue q = QueueRegistry.acceptQueue(new FileBasedMsgQueue(parms), "COG=1/LOGIN=file");
		q.addMessage(msg("low", TransportMsg.PRIORITY_LOW));
		TransportMsg high = msg("high", TransportMsg.PRIORITY_HIGH);
		q.addMessage(high);

		// A second queue over the same folder (a restarted process) finds both, the higher first
		MessageQueue again = QueueRegistry.acceptQueue(new FileBasedMsgQueue(parms), "COG=1/LOGIN=file");
		TransportMsg first = again.pullNextMessage();
		assertEquals("high", first.getContent());
		// A matching trace ID shows that the message read back from disk is the same one, not only
		// the same content.
		assertEquals(high.getTraceID(), first.getTraceID());
		again.markAsProcessed(first);
		assertEquals("low", again.pullNextMessage().getContent());
	}

	// A period in the folder (a versioned install) leaves each message its own lock
	@Test
	public void fileQueueInAFolderWithAPeriodLocksEachMessageApart() throws Exception
	{
		File dir = Files.createTempDirectory("fileq-2.1").toFile();
		MessageQueue q = QueueRegistry.acceptQueue(new FileBasedMsgQueue("path=" + dir.getPath() + "/"), "COG=1/LOGIN=versioned");
		q.addMessage(msg("one", TransportMsg.PRIORITY_NORMAL));
		q.addMessage(msg("two", TransportMsg.PRIORITY_NORMAL));
		// The second pull comes while the first message is still unprocessed, so it must find the
		// other message rather than stop at a lock.
		assertNotNull(q.pullNextMessage());
		assertNotNull(q.pullNextMessage());
	}

	@Test
	public void delayedWriteQueueReloadsFromTheDatabase() throws Exception
	{
		// It stores its messages the neutral way, which looks up this class of the mapping app
		Assume.assumeTrue("CMIS_Rectangle2D is not built yet", getClass().getClassLoader().getResource("org/drarimex/client/app/mapping/CMIS_Rectangle2D.class") != null);
		// In this H2 URL, MODE=Oracle turns on Oracle compatibility and NON_KEYWORDS=VALUE lets
		// VALUE be used as a name. DB_CLOSE_DELAY=-1 keeps the in-memory database alive between
		// connections, so the queue's own connections see the schema the script creates here.
		String url = "jdbc:h2:mem:queues;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
		Connection conn = DriverManager.getConnection(url, "cmis", "cmis");
		// The script path is resolved against the working directory, and the script creates the
		// MessageMetaData table that count queries.
		RunScript.execute(conn, Files.newBufferedReader(new File("db/central/00_core.sql").toPath()));
		// DatabaseManager gets the same URL, so its connections reach the same in-memory database
		// as conn.
		DatabaseManager.setConfigInstance(ConfigurationManager.getConfigurationFromText(
			"<config><database><driver>org.h2.Driver</driver><url>" + url + "</url><login>cmis</login><password>cmis</password>"
			+ "<catalog>null</catalog><schema>PUBLIC</schema><preallocate><enabled>false</enabled></preallocate></database></config>"));
		// DataHelper gets its connections through DatabaseManager by way of this feeder.
		DataHelper.setConnectionFeeder(new ConnectionFeeder()
		{
			public Connection getConnection() throws Exception { return DatabaseManager.getConnection(); }
			public void releaseConnection(Connection c) { DatabaseManager.closeConnection(c); }
			public String getSchemaName() { return DatabaseManager.getSchemaName(); }
		});

		String name = "COG=1/LOGIN=db";
		MessageQueue q = QueueRegistry.acceptQueue(new DelayedDBWriteMsgQueue(7, 50), name);
		TransportMsg sent = msg("stored", TransportMsg.PRIORITY_NORMAL);
		q.addMessage(sent);
		// The write happens later on another thread, so this loop polls for up to 100 × 100 ms =
		// 10 s until the row appears.
		for (int i = 0; i < 100 && count(conn) == 0; i++)
			Thread.sleep(100);
		assertEquals(1, count(conn));

		// A new queue of the same name (a restarted server) reloads the message
		MessageQueue again = QueueRegistry.acceptQueue(new DelayedDBWriteMsgQueue(7, 50), name);
		TransportMsg got = again.pullNextMessage();
		assertNotNull(got);
		assertEquals("stored", got.getContent());
		again.markAsProcessed(got);
		// An empty queue returns null from pullNextMessage; it does not block.
		assertNull(again.pullNextMessage());
		// Removing the row is delayed as well, so the count is polled until it drops to zero.
		for (int i = 0; i < 100 && count(conn) == 1; i++)
			Thread.sleep(100);
		assertEquals(0, count(conn));
		conn.close();
	}

	private static int count(Connection conn) throws Exception
	{
		// Counts the stored rows through the test's own connection, separate from the queue's.
		ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM MessageMetaData");
		rs.next();
		return rs.getInt(1);
	}
}
