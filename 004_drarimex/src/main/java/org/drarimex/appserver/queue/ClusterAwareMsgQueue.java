package org.drarimex.appserver.queue;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.appserver.servicemanager.ActiveServerInstance;
import org.drarimex.appserver.servicemanager.ActiveServerTracker;
import org.drarimex.appserver.servicemanager.OperatorConnectionTracker;
import org.drarimex.appserver.servicemanager.RemoteServiceManager;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercom;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercomException;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercomListener;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.AcceptTransferToNewHostMsg;
import org.drarimex.common.ExpirationVector;
import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.common.service.OperatorConnection;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.DelayedDBWriteMsgQueue;
import org.drarimex.transport.queue.MemoryMsgQueue;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.MessageQueueElement;
import org.drarimex.transport.queue.MessageQueueException;
import org.drarimex.transport.queue.QueueRegistry;

/**
 * A message queue that is aware of the server cluster.  Messages for targets
 * connected to this server are accepted locally, messages for targets connected
 * to a peer server are transferred over the server intercom, and messages for
 * offline targets (or arriving while the queue is saturated) are written to the
 * database, from which they are reloaded later by a background thread.
 */
public class ClusterAwareMsgQueue extends DelayedDBWriteMsgQueue
{
	private static final long SATURATION_WAIT_TIME = 20000; // 20 seconds
	/**
	 * When the queue has this many messages, it's considered "saturated".
	 */
	private static final long SATURATION_MSG_COUNT = 10000;
	private static final String ANY_DESTINATION = "*";
	
	/**
	 * Upper bound on the number of queues checked in one reload pass.
	 * The system keeps track of the queue it checked last, and then continues at the next queue.
	 */
	private static final long QUEUES_TO_CHECK_AT_ONE_TIME = 32;
	private static int siNextQueueToCheckIndex = 0;// reset on app restart
	private static int siReloadCycleCount = 0;
	/**
	 * This is updated only when a pass reloads at least one message, and it feeds the poll
	 * interval.
	 */
	private static long mlLastReloadRelatedActivity = System.currentTimeMillis();
	
	/**
	 * Tracking numbers of stored messages that failed to load; they are skipped
	 *  until their entries expire.
	 */
	private static ExpirationVector badMsgTrackingNumbers = new ExpirationVector();
	
	private static long IDLE_QUEUE_TIMEOUT = 60000;
	
	protected ActiveServerTracker		masaServerArray;
	protected OperatorConnectionTracker	moctOpActivity;
	protected ServerIntercom			msIntercom;
	
	private static AsyncReloader salLoader = new AsyncReloader();
	
	static
	{
		// The reloader starts when the class loads, before any queue exists.
		salLoader.start();
	}
	
	private static ServerIntercomListener ssilTransferHandler = null;
	
	protected void init()
	{
		super.init();
	}

	public ClusterAwareMsgQueue()
	{
		this(
			RemoteServiceManager.getInstance().getCluster(),
			RemoteServiceManager.getInstance().getOpTracker(), 
			RemoteServiceManager.getInstance().getIntercom(),
			0);
	}
	
	public ClusterAwareMsgQueue(
		ActiveServerTracker asa,
		OperatorConnectionTracker oct,
		ServerIntercom si,
		long lForcedServerID)
	{
		super(lForcedServerID, IDLE_QUEUE_TIMEOUT);
		masaServerArray = asa;
		moctOpActivity = oct;
		msIntercom = si;
		// This runs only in the first instance formed in the process. The flag is set even when
		// the reset fails, so the reset is never retried.
		if (!sbCommonInitDone)
		{
			try
			{
				resetTaggedContent();
			}
			catch (SQLException e)
			{
				mlog.severe("Unable to load initial queue contents:");
				mlog.severe(Utilities.getStackTrace(e));
			}
			sbCommonInitDone = true;
		}
		// Only the first call registers the handler, and the handler keeps that call's trackers,
		// intercom and server ID. Arguments given to later instances do not reach it.
		classInit(asa, oct, si, lForcedServerID);
	}

	public void addMessage(TransportMsg oParm) throws MessageQueueException
	{
		// The timestamp is set before routing, so messages written to the database carry it too.
		oParm.setQueuedTimestamp(System.currentTimeMillis());
		
		boolean bIsOnline = false;
		boolean bIsHere = false;
		String sRoutingID = oParm.getDestinationID();
		long iServerID = 0;
		// This exact ID is always online and local and is never parsed.
		if (sRoutingID.equals("SERVER=CENTRAL"))
		{
			bIsOnline = true;
			bIsHere =  true;
		}
		else
		{
			try
			{
				String sServerID = org.drarimex.transport.common.Utilities.getElementFromRoutingID(sRoutingID, "SERVER");
				if (sServerID != null)
				{
					iServerID = Long.parseLong(sServerID);
				}
			}
			catch (NumberFormatException e)
			{
				// A missing or non-numeric SERVER element leaves the ID at 0, which sends the
				// message to the operator lookup below.
				iServerID = 0;
			}
			if (iServerID != 0)
			{
				mlog.finest("Message is targeted at server #" + iServerID + ": " + oParm.getMessageProfile());
				// Check for Server match
				if (masaServerArray.getServerInstance(iServerID, true) != null)
				{
					bIsOnline = true;
					bIsHere = (iServerID == mlServerID);
					mlog.finest(
						"Message target (server #" + iServerID + ") is online: " + oParm.getMessageProfile());
				}
				else
				{
					mlog.finest(
						"Message target (server #" + iServerID + ") is offline: " + oParm.getMessageProfile());
				}
			}
			else
			{
				// Check for Operator match
				OperatorConnection oc = moctOpActivity.getOperatorByRoutingID(sRoutingID);
				// When no operator is found, bIsOnline stays false and the message goes to the
				// database.
				if (oc != null)
				{
					bIsOnline = true;
					bIsHere = (oc.getServerID() == mlServerID);
					iServerID = oc.getServerID();
				}
			}
		}					
		try
		{
			if (!bIsOnline)
			{
				// Force message to database storage...
				OperatorConnection oc = moctOpActivity.getOperatorByRoutingID(sRoutingID);
				mlog.finest(
					"Flushing message to DB since target (" + sRoutingID + ") is not online: " + oParm.getMessageProfile());
				writeUnmanagedMessage(oParm);
			}
			else if (bIsHere)
			{
				if (isQueueSaturated())
				{
					mlog.finest(
						"Flushing message to DB since queue is saturated: " + oParm.getMessageProfile());
					writeUnmanagedMessage(oParm);
				}
				else
				{
					// OK, add here...
					mlog.finest("Accepting message locally: " + oParm.getMessageProfile());
					super.addMessage(oParm);
				}
			}
			else
			{
				try
				{
					mlog.finest(
						"Attempting to transfer message to server #" + iServerID + ": " + oParm.getMessageProfile());
					AcceptTransferToNewHostMsg msg = new AcceptTransferToNewHostMsg();
					msg.oParm = oParm;
					msIntercom.sendMsg(iServerID, msg, true);
	
					// It's sent; mark the local node, if any, as transferred
					MessageQueueElement mqe = getNodeForMsg(oParm);
					if (mqe != null)
						mqe.recentActivityText = "Transferred";
				}
				catch (ServerIntercomException e)
				{
					mlog.finest(
						"Flushing message to DB, transfer failed: " + e.getMessage());
					writeUnmanagedMessage(oParm);
				}
			}
		}
		catch (Exception e)
		{
			// Only the message text of the original exception is kept.
			throw new MessageQueueException(e.getMessage());
		}
	}
	
	/**
	 * Returns the status of a routing ID.  If bLocalOnly is true, then this will
	 *  ONLY return true if the routing ID in question is connected to THIS server.
	 */
	public boolean isCurrentlyOnline(String sWhichID, boolean bLocalOnly)
	{
		if (sWhichID == null)
			return false;
		if (sWhichID.equals("SERVER=CENTRAL"))
			return true;
		long iServerID = 0;
		// Everything after the prefix must parse as one number. Anything else, such as SERVER=5,X,
		// sets the ID to 0 and falls to the operator lookup.
		if (sWhichID.toUpperCase().startsWith("SERVER="))
		{
			try
			{
				String s = sWhichID.substring("SERVER=".length()).trim();
				if (s != null)
					iServerID = Long.parseLong(s);
			}
			catch (NumberFormatException e)
			{
				iServerID = 0;
			}
		}
		if (iServerID != 0)
		{
			ActiveServerInstance asi;
			asi = masaServerArray.getServerInstance(iServerID, true);
			if (asi == null)
				return false;
			if (bLocalOnly)
				return (asi.getID() == mlServerID);
			else
				return true;
		}
		else
		{
			OperatorConnection oc;
			oc = moctOpActivity.getOperatorByRoutingID(sWhichID);
			if (oc == null)
				return false;
			if (bLocalOnly)
				return (oc.getServerID() == mlServerID);
			else
				return true;
		}
	}
	
	private boolean isQueueSaturated()
	{
		// The queue counts as saturated at exactly 10000 active messages.
		if (getActiveMsgs().size() >= SATURATION_MSG_COUNT)
		{
			return true;
		}
		return false;
	}

	private static boolean sbCommonInitDone = false;

	protected boolean areUnloadedMessagesPending() throws Exception
	{
		try
		{
			DataHelper.connect();
			/*
			 * SQL Query:
			 * SELECT COUNT(1)
			 *   FROM MessageMetaData
			 *  WHERE MessageMetaData.queueId=?
			 *    AND MessageMetaData.hostId IS NULL
			 *
			 */

			long lPendingCount;
			ResultSet rs = DataHelper.query(
				"SELECT COUNT(1) " +
				" FROM MessageMetaData" +
				" WHERE MessageMetaData.queueId=?" +
				"   AND MessageMetaData.hostId IS NULL",
				new Object[] {
					DataHelper.longParm(mlQueueID),
				});
			if (rs.next())
			{
				lPendingCount = rs.getLong(1);
				rs.close();
				DataHelper.close();
			}
			else
			{
				lPendingCount = 0;
			}
			rs.close();
			return (lPendingCount > 0);
		}
		catch (SQLException e)
		{
			// A database error is reported as nothing pending.
			mlog.severe("Unable to get unloaded message count:");
			mlog.severe(Utilities.getStackTrace(e));
			return false;
		}
	}
	
	/**
	 * This hands every row claimed by this server back to the unclaimed pool, so the reloader can
	 * pick the rows up again. It commits on success and rolls back before rethrowing.
	 */
	protected void resetTaggedContent() throws SQLException
	{
		try
		{
			DataHelper.connect();

			/*
			 * SQL QUERY:
			 * UPDATE MessageMetaData
			 *   SET hostId=NULL
			 * WHERE hostId=?
			 *
			 */
			DataHelper.exec(
				"UPDATE MessageMetaData" +
				"   SET hostId=NULL" +
				" WHERE hostId=?",
				new Object[] {
					DataHelper.longParm(mlServerID),
				});
			DataHelper.commit();
		}
		catch (SQLException e)
		{
			DataHelper.rollback();
			throw e;
		}		
	}

	protected static int reloadAnyUnmanagedMessages() throws Exception
	{
		// Defined queues may not be anything like ClusterAwareMsgQueue.
		Vector vctQueues = (Vector) QueueRegistry.getDefinedQueues().clone();
		// The counter still advances on an empty registry so that the reloader's inner loop can
		// end.
		if (vctQueues.size() == 0)
		{
			siReloadCycleCount++;
			return 0;
		}
		// The window end is counted from the remainder, and both ends
		// are inclusive. With 40 queues and the index at 0, this pass covers 0 to 32, the next
		// covers 33 to 39, and the index then stands at 40.
		int iQueueIdx0 = (siNextQueueToCheckIndex % vctQueues.size()); // avoid going past the end of the array
		int iQueueIdx1 = (int) Math.min(vctQueues.size() - 1, iQueueIdx0 + QUEUES_TO_CHECK_AT_ONE_TIME);
		if (iQueueIdx0 <= siNextQueueToCheckIndex)
		{
			// Count one more scan cycle
			siReloadCycleCount++;
		}
		siNextQueueToCheckIndex = iQueueIdx1 + 1;

		String sQueueIds = null;
		for (int iIdx = iQueueIdx0; iIdx <= iQueueIdx1; iIdx++)
		{
			MessageQueue mq = (MessageQueue) vctQueues.elementAt(iIdx);
			if (!(mq instanceof ClusterAwareMsgQueue))
				continue;
			ClusterAwareMsgQueue camq = (ClusterAwareMsgQueue) mq;
			if (camq.mlQueueID == 0)
				continue; // nothing still stored
			if (camq.isQueueSaturated())
				continue; // queue is saturated
			// Only queues whose target is connected to this server reload here. The others are
			// left for the server that holds the target.
			if (!camq.isCurrentlyOnline(mq.getName(), true))
				continue; // not me (yet)

			sQueueIds =
				((sQueueIds == null) ? "" : sQueueIds + ",") +
				camq.mlQueueID;
		}
		if (sQueueIds == null)
			return 0; // no queues qualify

		// A cheap count runs first, so the locking select runs only when something is pending.
		try
		{
			DataHelper.connect(true);

			/*
			 * SQL Query:
			 * 
			 * SELECT Count(1)
			 *   FROM MessageMetaData
			 *  WHERE MessageMetaData.queueId IN (xxx)
			 *    AND MessageMetaData.hostId IS NULL
			 * 
			 */
			ResultSet rs = DataHelper.query(
				"SELECT Count(1) " +
				" FROM MessageMetaData" +
				" WHERE MessageMetaData.queueId IN (" + sQueueIds + ")"	+
				"   AND MessageMetaData.hostId IS NULL");
			int iPendingCount = 0;
			if (rs.next())
				iPendingCount = rs.getInt(1);
			rs.close();
			if (iPendingCount == 0)
				return 0; // nothing waiting
		}
		finally
		{
			DataHelper.close();
		}

		try
		{
			// The select below locks its rows with FOR UPDATE until the commit or rollback at the
			// end. A peer server running the same scan therefore waits instead of claiming the
			// same rows. A hostId of NULL marks a row that no server has claimed.
			DataHelper.connect(true);

			/*
			 * SQL Query:
			 * 
			 * SELECT MessageQueue.name,
			 *          MessageMetaData.hostId,
			 *      MessageMetaData.traceId,
			 *          MessageMetaData.whenProcessed,
			 *          MessageMetaData.whenPulled,
			 *          MessageMetaData.whenExpired,
			 *          MessageMetaData.whenRejected,
			 *          MessageMetaData.timesPulled,
			 *           MessageMetaData.expectedPullMs
			 *   FROM MessageQueue,MessageMetaData
			 *  WHERE MessageMetaData.queueId = MessageQueue.Id
			 *    AND MessageMetaData.hostId IS NULL
			 *    AND MessageMetaData.queueId IN (xxx)
			 *  ORDER BY expectedPullMS
			 *        FOR UPDATE
			 *
			 */
			ResultSet rs = DataHelper.query(
				"SELECT MessageQueue.name," +
				"       MessageMetaData.hostId," +
				"       MessageMetaData.traceId," +
				"       MessageMetaData.whenProcessed," +
				"       MessageMetaData.whenPulled," +
				"       MessageMetaData.whenExpired," +
				"       MessageMetaData.whenRejected," +
				"       MessageMetaData.timesPulled," +
				"       MessageMetaData.expectedPullMs" +
				"  FROM MessageQueue,MessageMetaData" +
				" WHERE MessageMetaData.queueId = MessageQueue.Id" +
				"   AND MessageMetaData.hostId IS NULL" +
				"   AND MessageMetaData.queueId IN (" + sQueueIds + ")" +
				" ORDER BY expectedPullMS" +
				"       FOR UPDATE");

			Logger logger = Logger.getLogger("CMIS");
			String sTrackingNumbers = "";
			Vector vctElements = new Vector();
			Vector vctQueueNames = new Vector();

			/**
			 * Every call to this method will pick up a number of messages and try
			 *  to load them "as one".  The number of msgs we try to grab each
			 *  time IS finite because we don't want to overload the whole system.
			 * As a result, this routine can be called over and over until every message
			 *  is properly located.
			 */
			MessageQueueElement mqe;
			int iMaxElements = 256; // maximum number to grab at once
			// rs.next() is tested first, so once 256 elements are gathered the cursor moves one
			// row further without using it. The rows left over stay unclaimed for the next call.
			while (rs.next() && (vctElements.size() < iMaxElements))
			{
				String sDestinationID = rs.getString(1);
				MessageQueue mq = QueueRegistry.getQueue(sDestinationID);
				if (mq == null)
					continue; // no such queue here
				if (!(mq instanceof ClusterAwareMsgQueue))
					continue; // possibly a non-ClusterAware queue...
				ClusterAwareMsgQueue camq = (ClusterAwareMsgQueue) mq;
				// Only messages already in the queue are counted; rows gathered in this batch are
				// not. One batch can therefore take a queue past SATURATION_MSG_COUNT by up to
				// 256.
				if (camq.isQueueSaturated())
					continue; // queue has grown too big for now...
				mqe = new MessageQueueElement();
				long lHostID = rs.getLong(2);
				mqe.lTrackingNumber = rs.getLong(3);

				if (rs.getDate(4) != null)
					mqe.lWhenProcessed	= rs.getDate(4).getTime();
				if (rs.getDate(5) != null)
					mqe.lWhenPulled	= rs.getDate(5).getTime();
				if (rs.getDate(6) != null)
					mqe.lWhenExpired	= rs.getDate(6).getTime();
				if (rs.getDate(7) != null)
					mqe.lWhenRejected	= rs.getDate(7).getTime();
				mqe.iTimesPulled	= rs.getInt(8);
				mqe.lExpectedPullMs = rs.getLong(9);
				
				// Skip this element if we already hit some sort of trouble with it.
				// This avoids repeated bad-message reloading... 
				Long lMsgID = new Long(mqe.lTrackingNumber);
				if (badMsgTrackingNumbers.contains(lMsgID))
				{
					continue; // skip this element, it's been a problem
				}
				if (vctElements.size() == 0)
				{
					logger.finer("Reloading previously queued messages:");
				}
				// A reloaded message starts as not pulled, while iTimesPulled keeps its stored
				// count.
				mqe.lWhenPulled = 0;
				
				// Now we need to read the message body (which may be chunked across
				//  multiple rows in a table...)...
				ResultSet rsBody = DataHelper.query(
					"   SELECT MessageObjectDataChunk.objectImage " +
					"    FROM MessageObjectDataChunk" +
					"    WHERE traceId=? ORDER BY blockNumber",
					new Object[] {
						DataHelper.longParm(mqe.lTrackingNumber),
					});
				ByteArrayOutputStream baosData = new ByteArrayOutputStream();
				while (rsBody.next())
					baosData.write(rsBody.getBytes(1));
				rsBody.close();
				byte [] gzip = baosData.toByteArray();
				// An empty body is not recorded in badMsgTrackingNumbers. The row stays unclaimed
				// and is read again on every scan.
				if (gzip.length == 0)
				{
					// The message fell apart, silently skip it...
					continue; // with next message, go!
				}
				// Now we have to inflate the stored data and decode the result...
				
				String sProblemStep = "inflate";
				try
				{
					byte [] bits = Utilities.inflateByteArray(gzip);
					sProblemStep = "decode";
					mqe.tm = (org.drarimex.transport.msg.TransportMsg) SerializationManager.decodeObject(bits);
				}
				catch (Exception e)
				{
					logger.warning("Unable to "+sProblemStep+" stored msg: " + e.getMessage());
					// 3600000 ms is one hour; until then the row is skipped, although it stays
					// unclaimed.
					badMsgTrackingNumbers.add(lMsgID, 3600000L); // keeps the same msgs from being repeatedly loaded(!)
					continue; // with next message
				}

				// The queued time restarts at reload, so time spent in the database is not
				// counted.
				mqe.tm.setQueuedTimestamp(System.currentTimeMillis());
				
				if (vctElements.size() == 0)
					sTrackingNumbers = Long.toString(mqe.lTrackingNumber);
				else
					sTrackingNumbers += "," + Long.toString(mqe.lTrackingNumber);
				vctElements.add(mqe);
				vctQueueNames.add(sDestinationID);
			}

			if (vctElements.size() > 0)
			{
				// This claims the gathered rows for this server inside the same transaction. Rows
				// skipped above keep hostId NULL and come back on later scans. Both IN lists are
				// built only from long values, so they hold only digits and commas.
				DataHelper.exec(
					"UPDATE MessageMetaData" +
					"   SET hostId=?" +
					" WHERE traceId IN (" + sTrackingNumbers + ")",
					new Object [] {
						DataHelper.longParm(mlServerID),
					});
			}
			rs.close();

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			
			for (int iIdx = 0; iIdx < vctElements.size(); iIdx++)
			{
				mqe = (MessageQueueElement) vctElements.elementAt(iIdx);
				// The queue is looked up again by name and is skipped if it is gone. The cast
				// below assumes it is still a ClusterAwareMsgQueue.
				MessageQueue mq = QueueRegistry.getQueue((String) vctQueueNames.elementAt(iIdx));
				if (mq == null)
					continue; // Oops, just skip it then...
				mqe.tm.recordHistory("Loaded from database", 5);
				((ClusterAwareMsgQueue) mq).markAsMirroredInDB(mqe);

				// Finally add the element to the queue
				logger.info("   " + mqe.tm.getMessageProfile());
				((ClusterAwareMsgQueue) mq).chainRawMsgNode(mqe, false);
				
				mqe.recentActivityText = "Reloaded @ " + sdf.format(new Date(MessageQueue.getTimeFetcher().getCurrentTime()));
			}
			DataHelper.commit();
			return vctElements.size();
		}
		catch (Exception e)
		{
			DataHelper.rollback();
			throw e;
		}
	}
	
	public static void main(String [] argv)
	{
		try
		{
			DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
			
			ClusterAwareMsgQueue cdtr = (ClusterAwareMsgQueue)
				QueueRegistry.defineQueue(
					ClusterAwareMsgQueue.class, "SERVER=CENTRAL");
					
			clearAll();
			TransportMsg tm = new TransportMsg();
			tm.setSourceID("Blah");
			tm.setDestinationID("Blah");
			cdtr.addMessage(tm);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Registers the intercom transfer handler once, when the first queue instance is formed.
	 */
	private static void classInit(
		final ActiveServerTracker asa,
		final OperatorConnectionTracker oct,
		final ServerIntercom si,
		final long lServerID)
	{
		if (ssilTransferHandler == null)
		{
			ssilTransferHandler = new ServerIntercomListener() 
				{
					public void onIntercomMessageReceived(ServerIntercomMsg msg)
					{
						ClusterAwareMsgQueue.onIntercomMessageReceived(
							msg,
							Logger.getLogger("CMIS"),
							asa, oct, si, lServerID);
					}
				};
			si.addListener(ssilTransferHandler);
		}
	}
	
	/**
	 * Used to handle transfer-in of messages from peer servers in the cluster.
	 */
	private static void onIntercomMessageReceived(
		ServerIntercomMsg msg,
		Logger logger,
		ActiveServerTracker asa,
		OperatorConnectionTracker oct,
		ServerIntercom si,
		long lServerID)
	{
		if (msg instanceof AcceptTransferToNewHostMsg)
		{
			try
			{
				TransportMsg tm = (TransportMsg) msg.oParm;
				tm.recordHistory(
					"Transferred from peer server (target: " + tm.getDestinationID() + ")",
					5);
				logger.finest("Processing transferred message (target: " + tm.getDestinationID() + ")");
				MessageQueue mq = QueueRegistry.getQueue(tm.getDestinationID());
				if (mq == null)
				{
					// No destination queue here!  Add a destination here...
					mq = new ClusterAwareMsgQueue(asa, oct, si, lServerID);
					QueueRegistry.acceptQueue(mq,  tm.getDestinationID());
				}
				// The transferred message goes through addMessage routing again. If its target is
				// no longer connected here, it is sent on or written to the database.
				mq.addMessage(tm);
				// Now make sure the recent activity text indicates what happened
				if (mq instanceof MemoryMsgQueue)
				{
					MessageQueueElement mqe = ((MemoryMsgQueue) mq).getNodeForMsg(tm);
					if (mqe != null)
						mqe.recentActivityText = "Transfer Received";
				}
			}
			catch (Exception e)
			{
				logger.severe("Error processing intercom message:");
				logger.severe(Utilities.getStackTrace(e));
			}
		}
	}

	/**
	 * Used to periodically scan for messages that should be loaded into this queue 
	 */
	static class AsyncReloader extends Thread
	{
		protected Logger mlog = null;

		AsyncReloader()
		{
			setPriority(Thread.MIN_PRIORITY);
			setName(Utilities.getUnqualifiedClass(this.getClass()));
		}

		public void run()
		{
			mlog = Logger.getLogger("CMIS");
			
			HeartbeatTracker ht = new HeartbeatTracker("ClusterAwareMsgQueue Async Loader");
			ht.setCurrentAction("Initializing");
			while (!isInterrupted())
			{
				ht.pulsate();

				ht.setCurrentAction("Computing poll interval");
				long lSleepTime = Utilities.computeProratedInterval(
					250L,
					5000L,
					60000L,
					mlLastReloadRelatedActivity,
					System.currentTimeMillis());

				ht.setCurrentAction("Sleeping");
				try
				{
					// Thread.sleep clears the interrupt status when it throws. An interrupt that
					// arrives during the sleep therefore does not end the while loop.
					sleep(lSleepTime);
				}
				catch (InterruptedException e)
				{
					// ignore
				}

				ht.setCurrentAction("Scanning for msgs");
				try
				{
					// Keep reloading until the scan cycle counter advances.
					int iOldReferenceCycle = siReloadCycleCount;
					int iTotalReloaded = 0;
					// reloadAnyUnmanagedMessages advances siReloadCycleCount on every call that
					// finds no queues or computes a window, because a remainder of a non-negative
					// index is never larger than the index. So this loop normally makes one reload
					// call per pass, and an exception leaves it to be logged below.
					while (iOldReferenceCycle == siReloadCycleCount)
					{
						int iReloaded = reloadAnyUnmanagedMessages();
						iTotalReloaded += iReloaded;
					}

					if (iTotalReloaded > 0)
						mlLastReloadRelatedActivity = System.currentTimeMillis();
				}
				catch (Exception e)
				{
					mlog.severe("Unable to load messages into queue:");
					mlog.severe(Utilities.getStackTrace(e));
				}
			}
		}
	}
}
