package org.drarimex.common.logging;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;

/**
 * A log handler that performs database logging.
 * <p>
 * This implementation will hold active log records in memory until it receives
 * a flush(), close(), or a background thread alerts it of records pending.
 * <p>
 * The SQL is performed on a worker thread so it's not blocking on the main thread.
 * A dedicated connection is established and the insert statement is prepared and
 * cached.
 */
public class CMISDatabaseLogHandler extends Handler implements Runnable {

	/*
	 * Database Writer Thread
	 */
	private Thread mthrdWriter;

	/*
	 * DB Constants
	 */

	public static final String LOG_TABLENAME           = "ServiceManagerLog";
	public static final String LOG_COL_HOSTNAME        = "HostName";
	public static final String LOG_COL_ERRORLEVEL      = "ErrorLevel";
	public static final String LOG_COL_WHENRECORDED    = "WhenRecorded";
	public static final String LOG_COL_SEQUENCENUM     = "SequenceNum";
	public static final String LOG_COL_SOURCECLASS     = "SourceClass";
	public static final String LOG_COL_SOURCEMETHOD    = "SourceMethod";
	public static final String LOG_COL_MESSAGE         = "Message";

	public static final int MAX_MESSAGE_LENGTH = 1024;

	/*
	 * Attributes
	 */

	private String mstrHostName;
	/**
	 * Rows older than this many hours are deleted by the periodic truncation in writeMsg.
	 */
	private long mlHistorySizeInHours = 48;

	private Connection mconn = null;
	private PreparedStatement mps = null;
	private long mlLastDBWriteTime = 0;
	private long mlLastHistoryTruncation = 0;

	// Runs the history truncation in the background
	private ThreadPool mtp = new ThreadPool("Database Log Writer ThreadPool", 0, 1, 0, 5, true);

	/*
	 * The asynchronous queue of events marshaled by the worker thread
	 */
	private Vector mvOutboundRecords = new Vector();

	public CMISDatabaseLogHandler() throws Exception {
		super();
		try {
			mstrHostName = InetAddress.getLocalHost().getHostName();
		} catch (Exception ex) {
			// A failed lookup must not stop the handler; rows then carry this placeholder.
			mstrHostName = "<unknown host>";
		} // try

		// The writer starts at construction, so records are drained as soon as they are published.
		mthrdWriter = new Thread(this);
		mthrdWriter.setName(Utilities.getUnqualifiedClass(this.getClass()));
		mthrdWriter.start();

	}

	public long getHistorySizeInHours() {
		return mlHistorySizeInHours;
	}

	public void setHistorySizeInHours(long lHistorySizeInHours) {
		this.mlHistorySizeInHours = lHistorySizeInHours;
	}

  public void setEncoding(String encoding)
  throws SecurityException, java.io.UnsupportedEncodingException {
    super.setEncoding(encoding);
  }

	//
	// Accepts an outbound message and enques it for the worker thread
  // to marshal to the database
	//

  public synchronized void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}
		/*
		 * Push record onto queue, then notify thread that there's a new event to
		 * process
		 */
		synchronized (mvOutboundRecords) {
			mvOutboundRecords.add(record);
			// Wakes the writer thread blocked in run().
			mvOutboundRecords.notifyAll();
		} // synchronized (mvOutboundRecords)

  } // publish()

	public boolean isLoggable(LogRecord record) {
		return super.isLoggable(record);
	}

	/**
	 * Drains the queue oldest first on whichever thread calls it. Records with a null message are
	 * discarded without being written.
	 */
	public synchronized void flush() {
		// write out all pending records
		while (mvOutboundRecords.size() > 0) {
			LogRecord record = (LogRecord) mvOutboundRecords.firstElement();
			mvOutboundRecords.remove(0);
      if (record.getMessage() != null) {
        writeMsg(record, record.getMessage());
      } // if
		}
	} // flush()

	public synchronized void writeMsg(LogRecord record, String strMessage) {

		/*
		 * Write queued messages to the database
		 */

		try {

			// Is connection there and active? (Using Oracle trick here!)
			long lMinutesSinceLastDBWrite = (System.currentTimeMillis() - mlLastDBWriteTime);
			// The value is in milliseconds. The connection is pinged only after more than a minute
			// without a successful write.
			if (mconn != null && lMinutesSinceLastDBWrite > 60000) {
				try {
					Statement stmt = mconn.createStatement(
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);
					// The ping relies on the database having a DUAL table.
					stmt.execute("SELECT 1 from dual");
					stmt.close();
				} catch (SQLException sql) {
					// Connection seems to have died -- Make a note of it here
					if (!mconn.isClosed()) {
						// Not technically closed -- Attempt to close it,
						// digest any errors
						try {
							mps.close();
							mconn.close();
						} catch (SQLException sqlignore) {
						}
					} // if (!mconn.isClosed())
					// Clearing both forces the block below to reconnect and prepare the statement
					// again.
					mconn = null;
					mps = null;
				} // catch (SQLException sql)
			} // if (more than a minute since the last write)

			// Reconnect if neccessary
			if (mconn == null) {
				try {
					mconn = DatabaseManager.getRawConnection();
				} catch (Exception ex) {
					// Rewrapped so the single SQLException handler below reports it.
					throw new SQLException(ex.getMessage());
				} // catch()
				// Prepared once per connection and reused for every record.
				mps = mconn.prepareStatement("INSERT INTO "
						+ LOG_TABLENAME
						+ "("
						+ LOG_COL_HOSTNAME + ","
						+ LOG_COL_ERRORLEVEL + ","
						+ LOG_COL_WHENRECORDED + ","
						+ LOG_COL_SEQUENCENUM + ","
						+ LOG_COL_SOURCECLASS + ","
						+ LOG_COL_SOURCEMETHOD + ","
						+ LOG_COL_MESSAGE
						+ ") VALUES(?,?,?,?,?,?,?)");
			} // if

			// Truncate message
			String strTruncatedMessage = strMessage;
			// Example: a 1500-character message keeps its first 1024 characters.
			if (strTruncatedMessage.length() > MAX_MESSAGE_LENGTH) {
				strTruncatedMessage = strTruncatedMessage.substring(0,MAX_MESSAGE_LENGTH);
			} // if

			// Write
			mps.setString(1, mstrHostName);
			mps.setString(2, record.getLevel().toString());
			mps.setTimestamp(3, new Timestamp(record.getMillis()));
			mps.setLong(4, record.getSequenceNumber());
			mps.setString(5, record.getSourceClassName());
			mps.setString(6, record.getSourceMethodName());
			mps.setString(7, strTruncatedMessage);
			mps.execute();
			// Each record is committed on its own, so one failure loses only that record.
			mconn.commit();

			// Note write time
			mlLastDBWriteTime = System.currentTimeMillis();

		} catch (SQLException e) {
			if (mconn != null) {
				try {
					mconn.rollback();
				} catch (SQLException sqlignore) {
				}
				if (mps == null) {
					try {
						mconn.close();
					} catch (SQLException sqlignore) {
					}
					mconn = null;
				}
			}
			System.out.println(
				"Unable to write log record to database:");
			System.out.println(e.toString());

		} // catch() / try

		// Check truncation
		if ((System.currentTimeMillis() - mlLastHistoryTruncation)
				> (1000L * 60L * 30L) /* twice an hour */) {
			mtp.invokeAction(new AsyncAction() {
				public void onActionInvoked() {

					// Remove records older than the configured history size
					mlLastHistoryTruncation = System.currentTimeMillis();
					// Example: 48 hours reaches back 48 * 3,600,000 = 172,800,000 ms from now.
					long lTruncBeforeTime = (System.currentTimeMillis() - (mlHistorySizeInHours * 1000L * 60L * 60L));
					try {
						// Uses DataHelper's own connection, not mconn, so it does not touch the
						// prepared insert.
						DataHelper.connect();
						DataHelper.exec("DELETE FROM " + LOG_TABLENAME
								+ " WHERE " + LOG_COL_WHENRECORDED + " < ?",
								new Object[] { DataHelper
										.timestampParm(new Timestamp(lTruncBeforeTime)), });
						DataHelper.commit();
					} catch (SQLException sql) {
						DataHelper.rollback();
						System.out.println("Unable to truncate database log:");
						System.out.println(sql.toString());
					} // try

				} // onActionInvoked()

			});

		} // if

	}

  public synchronized void close()
  throws SecurityException {
		// Stops the writer, then drains what is left on the caller's thread.
		mthrdWriter.interrupt();
		flush();
		if (mconn != null) {
			try {
				if (mps != null) {
					mps.close();
				}
				mconn.close();
			} catch (SQLException sqlignore) {
			}
			mconn = null;
			mps = null;
		}
		mtp.clear();
  }

	/**
	 * Background Logic Thread
	 * <p>
	 * Pulls recordings off of queue, marshals to database, and closes
	 * things down.
	 */
	public void run() {

		// Ends when interrupted, either between batches or while blocked in wait().
		while(!Thread.interrupted()) {

			if (mvOutboundRecords.size() == 0) {
				// Nothing on queue -- Block until notified or interrupted
				try {
					synchronized(mvOutboundRecords) {
						if (mvOutboundRecords.size() == 0) {
							mvOutboundRecords.wait();
						}
					} // synchronized()
				} catch (InterruptedException irupt) {
					return;
				}
			} // if

			// Work them
			flush();

		} // while()

	}

}
