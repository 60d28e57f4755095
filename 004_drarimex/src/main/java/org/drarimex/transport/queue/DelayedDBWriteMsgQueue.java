package org.drarimex.transport.queue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Memory queue whose listener callbacks mirror non-volatile messages into MessageMetaData rows,
 * with the compressed, serialized message body split into MessageObjectDataChunk rows. Finished
 * messages can also be copied to MessageArchiveMetaData.
 */
public class DelayedDBWriteMsgQueue
  extends MemoryMsgQueue
  implements MemoryMsgQueueEventListener
{
  /**
   * Example: a 9000-byte compressed image is stored as chunks of 4000, 4000 and 1000 bytes,
   * numbered 1, 2 and 3.
   */
  private static final int MAX_OBJECT_DATA_CHUNK = 4000; // Maximum bytes
                                                         // stored per object
                                                         // data chunk row

  private static boolean
    mbQueueInitCompleted = false,
    mbEnableArchiving    = true;

  protected boolean
    mbWriteDebugMsgs = false;

  protected Logger
    mlog = null;

  /**
   * Static, so every constructor call overwrites it for all instances; the most recently
   * constructed queue's server ID wins.
   */
  protected static long
    mlServerID; // ID of running server

  protected long
    mlQueueID             = 0,
    mlQueueConnAllocationTime = 0;

  private static Connection
    mconnQueryID = null;

  /**
   * Maps each element written to the database to the queue sequence number current at its last
   * write. Presence means later writes are UPDATEs rather than INSERTs.
   */
  private Hashtable
    mhtDBManagedElements = new Hashtable();

  protected static boolean
    sbArchiveTableExists = true;

  /**
   * Per-callback counters; resetEventCounter zeroes them all.
   */
  protected long
    mlOnMessageAdded       = 0,
    mlOnMessageExpired     = 0,
    mlOnMessagePulled      = 0,
    mlOnMessageRejected    = 0,
    mlOnMessageProcessed   = 0,
    mlOnMessageMarkedForReprocess = 0,
    mlOnQueueOpened        = 0,
    mlOnQueueCleared       = 0;

  public DelayedDBWriteMsgQueue ()
  {
    // Server ID 1 with a 5000 ms write delay.
    this (1, 5000);
  }

    /**
     * Creates a new delayed write-to-database message queue, with the
     * specified write delay.  Note that the messages may not be
     * persisted to the database before a system failure.
     * <p>
     * @param serverID The node identifier that will be stored in database
     * table rows indicating which system originally processed the message.
     * As this is also used to reset orphaned messages upon server startup,
     * it must be guaranteed unique across the entire cluster.
     * @param lWriteDelayMS The number of milliseconds to delay
     * database writes.
     */
  public DelayedDBWriteMsgQueue (long serverID, long lWriteDelayMS)
  {
    super (true);
    // Overwrites the server ID for every instance of this class.
    mlServerID = serverID;
    Hashtable ht = new Hashtable ();
    // The write delay is passed to sqeWriter under key 1 when this queue registers as its
    // listener.
    ht.put (new Integer (1),
            new Long (lWriteDelayMS));
    sqeWriter.addListener (this, this, ht);
  }

  public void finalize ()
    throws Throwable
  {
    super.finalize ();
    if (sqeWriter != null)
    {
      // Flushes pending delayed writes so queued database work is not lost when the object is
      // collected.
      sqeWriter.flushQuietly (this, false);
    }
  }

  /**
   * Performs object initialization.
   * <p>
   * @see #init
   */
  protected void init ()
  {
    super.init ();
    mlog = Logger.getLogger ("CMIS");
    performStaticQueueInit ();
    try
    {
      // The queue ID must be known before loadMessages, whose queries filter on it. If it cannot
      // be obtained, init returns early and nothing is reloaded.
      mlQueueID = getQueueIDForName (getName ());
    }
    catch (SQLException e)
    {
      mlog.severe ("Unable to obtain/create unique ID for queue:");
      mlog.severe (Utilities.getStackTrace (e));
      return;
    }
    // Subclasses do not reload here and must call loadMessages themselves if they need it.
    if (getClass ().equals
        (org.drarimex.transport.queue.DelayedDBWriteMsgQueue.class)) // Only the
                                                                // exact class
                                                                // reloads
                                                                // here, not
                                                                // subclasses
    {
      try
      {
        loadMessages ();
      }
      catch (Exception e)
      {
        mlog.severe ("Unable to reload message queue contents:");
        mlog.severe (Utilities.getStackTrace (e));
      }
    }
  }

  /**
   * Performs object uninitialization.
   * <p>
   * Removes this queue from its event sink upon uninitialization.
   */
  protected void undefine ()
  {
    super.undefine ();
    getEventWriter ().removeListener (this);
  }

  /**
   * Returns true if message queue archiving, if enabled by the installation,
   * is enabled for this object.
   * <p>
   * @see #setEnableArchiving
   */
  public static boolean getEnableArchiving ()
  {
    return mbEnableArchiving;
  }

    /**
     * Sets whether or not message queue archiving, if enabled by the
     * installation, is enabled for this object prior to the opening of any
     * queues.
     * <p>
     * The installation may override this setting based on system
     * configuration; no error will be thrown in such situations.
     * <p>
     * @see #getEnableArchiving
     */
  public static void setEnableArchiving (boolean bEnable)
  {
    mbEnableArchiving = bEnable;
  }

  /**
   * Performs one-time queue initialization tasks.
   * <p>
   * These include the resetting of pull states for outstanding messages from
   * this server.
   */

  private synchronized void performStaticQueueInit ()
  {
    Connection conn;

    // The flag is set before the work is done. The reset runs at most once per loaded class, even
    // if it fails, and is not retried.
    if (mbQueueInitCompleted) return;
    mbQueueInitCompleted = true;
    try
    {
      DataHelper.connect (true);

      /*
       * Upon startup, find all pulled but unprocessed messages from our
       * server and change their status to unpulled.
       */

      DataHelper.exec
        ("UPDATE MessageMetaData" +
         "   SET WhenPulled=NULL" +
         " WHERE hostId=" + mlServerID +
         "   AND WhenProcessed IS NULL");
      DataHelper.commit ();
    }
    catch (SQLException e)
    {
      DataHelper.rollback ();
      mlog.severe ("Unable to perform queue initialization:");
      mlog.severe (Utilities.getStackTrace (e));
    }
    conn = null;
    try
    {
      conn = DatabaseManager.getConnection ();      ResultSet
        rs = conn.getMetaData ().getTables
        (null, null, null, new String [] {"TABLE"});

      // Assume absent until a table named MessageArchiveMetaData is found (case-insensitive). Any
      // failure leaves it false, which turns off archiving in the expired, processed and rejected
      // callbacks.
      sbArchiveTableExists = false;
      while (rs.next ())
      {
        if (rs.getString (3).
            equalsIgnoreCase ("MessageArchiveMetaData"))
        {
          sbArchiveTableExists = true;
        }
      }
      rs.close ();
      DatabaseManager.closeConnection (conn);
    }
    catch (Exception e)
    {
      sbArchiveTableExists = false;
      DatabaseManager.closeConnection (conn);
    }
  }

  /**
   * Obtains the unique message queue ID for the named queue from the database,
   * creating a new one as necessary.
   * <p>
   * @param sQueueName The queue name to obtain an ID for
   * <p>
   * @exception SQLException On failure
   */
  protected synchronized long getQueueIDForName (String sQueueName)
    throws SQLException
  {
    boolean
      bAllocateNewID;
    long
      lOut;
    PreparedStatement
      ps;
    ResultSet
      rs;

    try
    {
      if (mconnQueryID != null)
      {
        try
        {
          // Probes the cached connection with a query that is never read. If it throws, the
          // reference is dropped and a new raw connection is obtained below.
          PreparedStatement
            psProbe = mconnQueryID.prepareStatement
            ("SELECT name,Id" +
             "   FROM MessageQueue" +
             " WHERE Id=0");
          psProbe.executeQuery ().close ();
          psProbe.close ();
          // Connections older than 60 seconds (60,000 ms) since allocation are closed and
          // replaced.
          if ((System.currentTimeMillis () - mlQueueConnAllocationTime) > (60 * 1000L))
          {
            mconnQueryID.close ();
            mconnQueryID = null;
          }
        }
        catch (SQLException e)
        {
          mconnQueryID = null;
        }
      }
      if (mconnQueryID == null)
      {
        try
        {
          mconnQueryID = DatabaseManager.getRawConnection ();
        }
        catch (Exception e)
        {
          throw new SQLException (e.getMessage ());
        }
        mlQueueConnAllocationTime = System.currentTimeMillis ();
      }
      ps = mconnQueryID.prepareStatement
        ("SELECT name,Id" +
         "   FROM MessageQueue" +
         " WHERE name=?");
      ps.setString (1, sQueueName);
      rs = ps.executeQuery ();
      if (rs.next ())
      {
        lOut = rs.getLong (2);
        bAllocateNewID = false;
      }
      else
      {
        bAllocateNewID = true;
        // A new queue gets a random non-negative ID below Long.MAX_VALUE. Math.random() is always
        // less than 1.
        lOut = (long)(Math.random () * ((double)Long.MAX_VALUE));
      }
      rs.close ();
      ps.close ();
      if (bAllocateNewID)
      {
        ps = mconnQueryID.prepareStatement
          ("INSERT INTO MessageQueue(name,Id)" +
           " VALUES(?,?)");
        ps.setString (1, sQueueName);
        ps.setLong (2, lOut);
        ps.executeUpdate ();
        ps.close ();
      }
      // The lookup and any insert are committed together on this dedicated connection. On failure
      // the connection is rolled back and the exception is rethrown.
      mconnQueryID.commit ();
    }
    catch (SQLException e)
    {
      if (mconnQueryID != null) mconnQueryID.rollback ();
      throw e;
    }
    return lOut;
  }

  /**
   * Clears the message queues for all queues in this process, as well as
   * those stored in the database.
   * <p>
   * @throws Exception On database failure
   */
  public static void clearAll ()
    throws Exception
  {
    // The in-memory queues are cleared first; a later database failure does not restore them.
    MessageQueue.clearAll (org.drarimex.transport.queue.DelayedDBWriteMsgQueue.class);
    try
    {
      DataHelper.connect (true);
      // Chunk rows are deleted before metadata rows within one commit. Archive rows are left in
      // place.
      DataHelper.exec ("DELETE FROM MessageObjectDataChunk");
      DataHelper.exec ("DELETE FROM MessageMetaData");
      // At this time, we do not delete the archive
      DataHelper.commit ();
    }
    catch (Exception e)
    {
      DataHelper.rollback ();
      throw new MessageQueueException
        ("Unable to clear all queues:" + e.toString ());
    }
  }

  /**
   * Clears the message queue and removes all messages from it.
   * <p>
   * This implementation clears all messages associated with the queue from
   * the database as well as those in the queue itself.
   * <p>
   * @exception Exception If the in-memory queue cannot be cleared
   */
  public void clear ()
    throws Exception
  {
    // The in-memory contents are cleared even if the database delete below fails. That failure is
    // only logged.
    super.clear ();
    try
    {
      DataHelper.connect (true);

      Object []
        params = new Object [] {DataHelper.longParm (mlQueueID)};
      // Chunks go first because the subquery finds their trace IDs through the metadata rows that
      // are deleted next.
      DataHelper.exec
        ("DELETE FROM MessageObjectDataChunk" +
         " WHERE traceID IN" +
         " (SELECT traceId" +
         "  FROM MessageMetaData" +
         " WHERE queueID=?)", params);
      DataHelper.exec
        ("DELETE FROM MessageMetaData" +
         " WHERE queueID=?", params);
      // At this time, we do not clear the archive
      DataHelper.commit ();
    }
    catch (Exception e)
    {
      DataHelper.rollback ();
      mlog.severe ("Unable to clear queue:");
      mlog.severe (Utilities.getStackTrace (e));
    }
  }

  /**
   * Releases any messages marked with the given host ID, clearing their
   * host ID and pull time.
   * <p>
   * @return The number of messages released
   */
  public static int releasePulledMsgs (long lHostID)
    throws MessageQueueException
  {
    int
      iOut;

    try
    {
      DataHelper.connect (true);
      // Clearing hostId detaches these rows from that server. The startup reset in
      // performStaticQueueInit only matches rows carrying its own hostId. Returns the affected row
      // count.
      iOut = DataHelper.exec ("UPDATE MessageMetaData" +
                              "   SET hostId=NULL," +
                              "whenPulled=NULL" +
                              " WHERE hostId=?",
                              new Object [] {DataHelper.longParm (lHostID)});
      DataHelper.commit ();
    }
    catch (Exception e)
    {
      DataHelper.rollback ();
      throw new MessageQueueException (e.toString ());
    }
    return iOut;
  }

  /**
   * Releases all messages stored for this queue, clearing their host ID
   * and pull time.
   * <p>
   * @return The number of messages released
   */
  public int releasePulledMsgsForQueue ()
    throws MessageQueueException
  {
    int
      iOut;

    try
    {
      DataHelper.connect (true);
      // Matches every row of this queue, whichever host holds it.
      iOut = DataHelper.exec ("UPDATE MessageMetaData" +
                              "   SET hostId=NULL," +
                              "whenPulled=NULL" +
                              " WHERE queueId=?",
                              new Object [] {DataHelper.longParm (mlQueueID)});
      DataHelper.commit ();
    }
    catch (Exception e)
    {
      DataHelper.rollback ();
      throw new MessageQueueException (e.toString ());
    }
    return iOut;
  }

  // Event-reaction methods
  //////
  //
  // Where the queue functions are implemented in terms of public methods,
  // events are received at this point in the queue class hierarchy
  //
  /////

    /**
     * The implementation of this method in DelayedDBWriteMsgQueue records
     * the addition of a non-volatile message to the database.
     * <p>
     * @see #onMessageProcessed
     */
  public void onMessageAdded
    (MemoryMsgQueue queue, MessageQueueElement mqe)
    throws Exception
  {
    mlOnMessageAdded++;
    // Messages that have no node in this queue, and volatile messages, are never written to the
    // database.
    if (getNodeForMsg (mqe.tm) == null) return; // Ignore unhandled nodes
    if (mqe.tm.getIsVolatile ()) return;
    try
    {
      // Insert failures are logged only. The element stays unmarked, so a later reprocess inserts
      // it instead of updating.
      insertMessage (mqe);
    }
    catch (Exception e)
    {
      mlog.severe ("Unable to record queue addition:");
      mlog.severe (Utilities.getStackTrace (e));
    }
  }

    /**
     * The implementation of this method in DelayedDBWriteMsgQueue records
     * the fact that it is being pulled.
     */
  public void onMessagePulled
    (MemoryMsgQueue queue, MessageQueueElement mqe)
    throws Exception
  {
    mlOnMessagePulled++;
    // Only messages already in the database are touched. A pull never creates a row.
    if (isMirroredInDB (mqe))
    {
      try
      {
        // Metadata only, so the stored body chunks stay as they are. If lWhenProcessed is already
        // set, the row is deleted instead.
        storeMessage (mqe, true);
      }
      catch (Exception e)
      {
        DataHelper.rollback ();
        mlog.severe ("Unable to record message pulled status:");
        mlog.severe (Utilities.getStackTrace (e));
      }
    }
  }

  /**
   * The implementation of this method in DelayedDBWriteMsgQueue processes the
   * expiration of the message, deleting its associated metadata from the
   * run-time database and adding it to the long-term archive, as
   * installation settings dictate.
   * <p>
   * @see #onMessageProcessed
   */
  public void onMessageExpired
    (MemoryMsgQueue queue, MessageQueueElement mqe)
    throws Exception
  {
    mlOnMessageExpired++;
    if (isMirroredInDB (mqe))
    {
      try
      {
        deleteMessage (mqe);
      }
      catch (Exception e)
      {
        mlog.severe ("Unable to record message expired status:");
        mlog.severe (Utilities.getStackTrace (e));
      }
    }
    // Archiving is independent of mirroring. Volatile and never-stored messages are archived too
    // when both flags are set.
    if (sbArchiveTableExists &&
        mbEnableArchiving)
    {
      archiveMessage (mqe);
    }
  }

    /**
     * The implementation of this method in DelayedDBWriteMsgQueue deletes
     * the pulled message from the JDBC-accessible database and archives it,
     * as installation settings dictate.
     * <p>
     * This implementation method does not delete the message from the
     * in-memory queue.
     * <p>
     * @see #onMessageAdded
     */
  public void onMessageProcessed
    (MemoryMsgQueue queue, MessageQueueElement mqe)
    throws Exception
  {
    mlOnMessageProcessed++;
    if (isMirroredInDB (mqe))
    {
      try
      {
        deleteMessage (mqe);
      }
      catch (Exception e)
      {
        mlog.severe ("Unable to record message processed status:");
        mlog.severe (Utilities.getStackTrace (e));
      }
    }
    if (sbArchiveTableExists &&
        mbEnableArchiving)
    {
      archiveMessage (mqe);
    }
  }

    /**
     * The implementation of this method in DelayedDBWriteMsgQueue replaces the
     * message in the database and updates the pulled/rejected/processed
     * status.
     * <p>
     * @see #onMessageAdded
     */
  public void onMessageMarkedForReprocess
    (MemoryMsgQueue queue, MessageQueueElement mqe)
    throws Exception
  {
    mlOnMessageMarkedForReprocess++;
    // Volatile messages are skipped here as well, matching onMessageAdded.
    if (mqe.tm.getIsVolatile ()) return;
    try
    {
      if (isMirroredInDB (mqe))
      {
        // Rewrites the body chunks as well as the metadata, because the message may have changed
        // before reprocessing.
        updateMessage (mqe, false);
      }
      else
      {
        // Covers elements whose earlier insert failed or whose row was deleted.
        insertMessage (mqe);
      }
    }
    catch (Exception e)
    {
      mlog.severe ("Unable to update message reprocess status:");
      mlog.severe (Utilities.getStackTrace (e));
    }
  }

  /**
   * The implementation of this method in DelayedDBWriteMsgQueue counts the
   * number of times the queue has been opened.
   */
  public void onQueueOpened
    (MemoryMsgQueue queue)
  {
    mlOnQueueOpened++;
  }

  /**
   * The implementation of this method in DelayedDBWriteMsgQueue counts the
   * number of times the queue has been cleared.
   */
  public void onQueueCleared
    (MemoryMsgQueue queue)
  {
    mlOnQueueCleared++;
  }

  /**
   * The implementation of this method in DelayedDBWriteMsgQueue deletes
   * the rejected message from the database and archives it, as
   * installation settings dictate.
   * <p>
   * @see #onMessageAdded
   */
  public void onMessageRejected
    (MemoryMsgQueue queue, MessageQueueElement mqe)
    throws Exception
  {
    mlOnMessageRejected++;
    if (isMirroredInDB (mqe))
    {
      try
      {
        deleteMessage (mqe);
      }
      catch (Exception e)
      {
        mlog.severe ("Unable to record message processed status:");
        mlog.severe (Utilities.getStackTrace (e));
      }
    }
    if (sbArchiveTableExists &&
        mbEnableArchiving)
    {
      archiveMessage (mqe);
    }
  }

  // Utility and event-helper methods
  //////
  //
  //////

  /**
   * Updates the saved message metadata, replacing the existing
   * image for the given queue element, or inserts a new row if the data
   * doesn't already exist.  Processed messages are deleted instead.
   * <p>
   * @param mqe The queue element to store
   * @param pblMetaOnly True if the insertion is a metadata update that should
   * not affect the underlying message object body in the database
   *
   * @throws Exception on failure
   */
  protected void storeMessage
    (MessageQueueElement mqe, boolean pblMetaOnly)
    throws Exception
  {
    if (isMirroredInDB (mqe))
    {
      // Zero means not yet processed; any other value removes the row.
      if (mqe.lWhenProcessed == 0)
      {
        updateMessage (mqe, pblMetaOnly);
      }
      else
      {
        deleteMessage (mqe);
      }
    }
    else
    {
      insertMessage (mqe);
    }
  }

  /**
   * Inserts the message metadata and the serialized object image for the
   * given queue element.
   * <p>
   * @param mqe The queue element to insert
   * <p>
   * @throws Exception on failure
   */
  protected void insertMessage
    (MessageQueueElement mqe)
    throws Exception
  {
    if (mbWriteDebugMsgs)
    {
      System.out.println
        ("[" + getName () + "] insertMessage(id=" + mqe.lTrackingNumber +
         "): " + mqe.tm.getMessageProfile () +
         " @ " + (System.currentTimeMillis () % 100000));
    }
    try
    {
      byte []
        chunk,
        bImage = Utilities.deflateByteArray
          (SerializationManager.encodeObject
           (mqe.tm, SerializationManager.ENCODER_NEUTRAL));
      ByteArrayInputStream
        inStream;   int
        iChunkNumber;

      DataHelper.connect (true);

      // Unset times are held as 0 and are written as the epoch instant, not as NULL.
      DataHelper.exec
        ("INSERT INTO MessageMetaData" +
         "(queueId,traceId,hostId,whenSent,whenProcessed,whenPulled" +
         ",whenRejected,timesPulled,expectedPullMs)" +
         " VALUES(?,?,?,?,?,?,?,?,?)",
         new Object []
         {
           DataHelper.longParm (mlQueueID),
           DataHelper.longParm (mqe.lTrackingNumber),
           DataHelper.longParm (mlServerID),
           DataHelper.timestampParm (new Timestamp (mqe.tm.getSentTimestamp ())),
           DataHelper.timestampParm(new Timestamp (mqe.lWhenProcessed)),
           DataHelper.timestampParm(new Timestamp (mqe.lWhenPulled)),
           DataHelper.timestampParm(new Timestamp (mqe.lWhenRejected)),
           DataHelper.intParm (mqe.iTimesPulled),
           DataHelper.longParm (mqe.lExpectedPullMs)
         });
      inStream = new ByteArrayInputStream (bImage);
      iChunkNumber = 0;
      // Block numbers start at 1 and rise by one per chunk; loadMessages joins chunks in that
      // order. An empty image writes no chunk rows.
      while (inStream.available () != 0)
      {
        iChunkNumber++;
        // Each chunk's size is at most what remains, so one read from the byte array stream fills
        // it completely.
        chunk = new byte[Math.min (inStream.available (),
                                   MAX_OBJECT_DATA_CHUNK)];
        inStream.read (chunk);
        DataHelper.exec
          ("INSERT INTO MessageObjectDataChunk" +
           "(queueId,traceId,blockNumber,objectImage)" +
           " VALUES(?,?,?,?)",
           new Object []
           {
             DataHelper.longParm (mlQueueID),
             DataHelper.longParm (mqe.lTrackingNumber),
             DataHelper.longParm (iChunkNumber),
             DataHelper.binaryParm (chunk)
           });
      }
      DataHelper.commit ();
      // Marked only after the commit. A failed insert leaves the element unmirrored so it can be
      // inserted again later.
      markAsMirroredInDB (mqe);
    }
    catch (Exception e)
    {
      DataHelper.rollback ();
      throw e;
    }
  }

  /**
   * Updates the saved message metadata, replacing the existing
   * image for the given queue element.
   * <p>
   * @param mqe The queue element to update
   * @param pblMetaOnly True if the update is a metadata update that should
   * not affect the underlying object body
   *
   * @throws Exception on failure
   */
  protected void updateMessage
    (MessageQueueElement mqe, boolean pblMetaOnly)
    throws Exception
  {
    byte []
      chunk,
      bImage;
    ByteArrayInputStream
      inStream;
    int
      iChunkNumber;

    if (mbWriteDebugMsgs)
    {
      System.out.println
        ("[" + getName () + "] updateMessage" +
         "(id=" + mqe.lTrackingNumber +
         "): " + mqe.tm.getMessageProfile () +
         " @ " + (System.currentTimeMillis () % 100000));
    }
    // Callers must check isMirroredInDB first, because the lookup expects an entry. If the queue's
    // sequence number has changed since the last write, nothing is written.
    if (((Long)mhtDBManagedElements.get (mqe)).longValue () != getSequenceNum ())
    {
      return;
    }
    try
    {
      bImage = Utilities.deflateByteArray
        (SerializationManager.encodeObject
         (mqe.tm, SerializationManager.ENCODER_NEUTRAL));
      DataHelper.connect (true);
      DataHelper.exec
        ("UPDATE MessageMetaData" +
         "   SET traceId=?" +
         ",hostId=?" +
         ",whenSent=?" +
         ",whenProcessed=?" +
         ",       whenPulled=?" +
         ",whenRejected=?" +
         ",timesPulled=?" +
         ",       expectedPullMs=?" +
         " WHERE queueId=? AND traceId=?",
         new Object []
         {
           DataHelper.longParm (mqe.lTrackingNumber),
           DataHelper.longParm (mlServerID),
           DataHelper.timestampParm (new Timestamp (mqe.tm.getSentTimestamp ())),
           DataHelper.timestampParm (new Timestamp (mqe.lWhenProcessed)),
           DataHelper.timestampParm (new Timestamp (mqe.lWhenPulled)),
           DataHelper.timestampParm (new Timestamp (mqe.lWhenRejected)),
           DataHelper.intParm (mqe.iTimesPulled),
           DataHelper.longParm (mqe.lExpectedPullMs),
           DataHelper.longParm (mlQueueID),
           DataHelper.longParm (mqe.lTrackingNumber)
         });
      // Now we update the message object bodies
      if (!pblMetaOnly)
      {
        // Old chunks are removed before the new image is written, so a shorter image leaves no
        // stale higher-numbered blocks.
        DataHelper.exec
          ("DELETE MessageObjectDataChunk" +
           " WHERE queueId=? AND traceId=?",
           new Object []
           {
             DataHelper.longParm (mlQueueID),
             DataHelper.longParm (mqe.lTrackingNumber)
           });
        inStream = new ByteArrayInputStream (bImage);
        iChunkNumber = 0;
        while (inStream.available () != 0)
        {
          iChunkNumber++;
          chunk = new byte[Math.min (inStream.available (),
                                     MAX_OBJECT_DATA_CHUNK)];
          inStream.read (chunk);
          DataHelper.exec
            ("INSERT INTO MessageObjectDataChunk" +
             "(queueId,traceId,blockNumber,objectImage)" +
             " VALUES(?,?,?,?)",
             new Object []
             {
               DataHelper.longParm (mlQueueID),
               DataHelper.longParm (mqe.lTrackingNumber),
               DataHelper.longParm (iChunkNumber),
               DataHelper.binaryParm (chunk)
             });
        }
      }      DataHelper.commit ();
      // Refreshes the stored sequence number to the current value.
      markAsMirroredInDB (mqe);    }
    catch (Exception e)
    {
      DataHelper.rollback ();
      throw e;    }
  }

  /**
   * Delete a message and its stored object from the database.
   * <p>
   * @param mqe The queue element to delete
   *
   * @throws Exception on failure
   */
  protected void deleteMessage
    (MessageQueueElement mqe)
    throws Exception
  {
    if (mbWriteDebugMsgs)
    {
      System.out.println
        ("[" + getName () + "] deleteMessage" +
         "(id=" + mqe.lTrackingNumber +
         "): " + mqe.tm.getMessageProfile () +
         " @ " + (System.currentTimeMillis () % 100000));
    }
    try
    {
      DataHelper.connect (true);
      Object []
        params = new Object []
          {DataHelper.longParm (mlQueueID),
           DataHelper.longParm (mqe.lTrackingNumber)};
      // Metadata and chunks are removed in one commit.
      DataHelper.exec
        ("DELETE FROM MessageMetaData" +
         " WHERE queueID=? AND traceID=?",
         params);
      DataHelper.exec
        ("DELETE FROM MessageObjectDataChunk" +
         " WHERE queueID=? AND traceID=?",
         params);
      DataHelper.commit ();
      // Removed only after the commit. On failure the element still counts as mirrored.
      mhtDBManagedElements.remove (mqe);
      return;
    }
    catch (Exception e)
    {
      DataHelper.rollback ();
      throw e;
    }
  }

  /**
   * Archives a message, writing out descriptive information to the long-term
   * database.
   * <p>
   * Unlike most other methods in this class, this does not throw an exception
   * but rather supresses all exceptions.
   * <p>
   * @param mqe The queue element to archive
   */
  protected void archiveMessage
    (MessageQueueElement mqe)
  {
    String
      sLayoutSig;

    if (mbWriteDebugMsgs)
    {
      System.out.println
        ("[" + getName () + "] archiveMessage" +
         "(id=" + mqe.lTrackingNumber +
         "): " + mqe.tm.getMessageProfile () +
         " @ " + (System.currentTimeMillis () % 100000));
    }
    try
    {
      sLayoutSig = mqe.tm.getMessageLayoutSignatureContent ();
      // A null signature is stored as an empty string, and a longer one is cut to 128 characters.
      // A 200-character signature keeps only its first 128.
      if (sLayoutSig == null)
      {
        sLayoutSig = "";
      }
      else if (sLayoutSig.length () > 128)
      {
        sLayoutSig = sLayoutSig.substring (0, 128);
      }
      DataHelper.connect (true);
      // Failures here are logged and rolled back, never thrown, so archiving cannot break the
      // calling callback.
      DataHelper.exec
        ("INSERT INTO MessageArchiveMetaData" +
         "(queueId,queueName,sourceId,destinationId,msgClass,properties," +
         "traceId,transactionID,priority,hostId,whenSent,whenProcessed," +
         "whenPulled,whenRejected,whenExpired,timesPulled)" +
         " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
         new Object []
         {
           DataHelper.longParm (mlQueueID),
           DataHelper.stringParm (getName ()),
           DataHelper.stringParm (mqe.tm.getSourceID ()),
           DataHelper.stringParm (mqe.tm.getDestinationID ()),
           DataHelper.stringParm (org.drarimex.transport.common.Utilities.getUnqualifiedClass
                                  (mqe.tm.getClass ())),
           DataHelper.stringParm (sLayoutSig),
           DataHelper.longParm (mqe.lTrackingNumber),
           DataHelper.longParm (mqe.tm.getTransactionID ()),
           DataHelper.intParm (mqe.tm.getPriority ()),
           DataHelper.longParm (mlServerID),
           DataHelper.timestampParm (new Timestamp (mqe.tm.getSentTimestamp ())),
           DataHelper.timestampParm (new Timestamp (mqe.lWhenProcessed)),
           DataHelper.timestampParm (new Timestamp (mqe.lWhenPulled)),
           DataHelper.timestampParm (new Timestamp (mqe.lWhenRejected)),
           DataHelper.timestampParm (new Timestamp (mqe.lWhenExpired)),
           DataHelper.intParm (mqe.iTimesPulled)
         });
      DataHelper.commit ();
    }
    catch (Exception e)
    {
      DataHelper.rollback ();
      mlog.severe ("Unable to record queue addition:");
      mlog.severe (Utilities.getStackTrace (e));
    }
  }

  /**
   * Writes a message that has not yet been written to any queue to the
   * queue named by its destination ID in the backing persistent store.
   * Volatile messages are not written.
   * <p>
   * @param tm The transport message to write out
   *
   * @throws Exception on failure
   */
  protected void writeUnmanagedMessage (TransportMsg tm)
    throws Exception
  {
    long
      lQueueID;

    if (tm.getIsVolatile ()) return;
    // Case-insensitive name match. Messages for this queue reuse its ID; any other destination is
    // looked up and may get a newly created MessageQueue row.
    if (getName ().equalsIgnoreCase (tm.getDestinationID ()))
    {
      lQueueID = mlQueueID;
    }
    else
    {
      lQueueID = getQueueIDForName (tm.getDestinationID ());
    }
    writeUnmanagedMessage (tm, lQueueID);
  }

  /**
   * Writes a message that has not yet been written to any queue to the
   * given queue ID in the backing persistent store.
   * <p>
   * The message is stored without a host ID or pull state.
   * <p>
   * @param tm The transport message to write out
   * @param lQueueID The queue ID to assign
   *
   * @throws Exception on failure
   */
  protected static void writeUnmanagedMessage (TransportMsg tm,
                                               long lQueueID)
    throws Exception
  {
    byte []
      chunk,
      bImage;
    ByteArrayInputStream
      inStream;
    int
      iChunkNumber;
    long
      lCurTimeMs,
      lMessageID;

    // This trace ID is generated independently and does not come from an element tracking number.
    lMessageID = Utilities.genUniqueID (); // Message ID for queue stuff
    lCurTimeMs = System.currentTimeMillis ();
    // Set on the message itself before serialization, so the stored image and the whenSent column
    // agree.
    if (tm.getSentTimestamp () == 0)
    {
      tm.setSentTimestamp (lCurTimeMs);
    }
    try
    {
      bImage = Utilities.deflateByteArray
        (SerializationManager.encodeObject
         (tm, SerializationManager.ENCODER_NEUTRAL));
      DataHelper.connect (true);
      // Stored with no host and no pull, processed or rejected times, so any server may pick it
      // up. expectedPullMs is set to the current wall-clock time.
      DataHelper.exec
        ("INSERT INTO MessageMetaData" +
         "(queueId,traceId,hostId,whenSent,whenProcessed,whenPulled" +
         ",whenRejected,timesPulled,expectedPullMs)" +
         " VALUES(?,?,?,?,?,?,?,?,?)",
         new Object []
         {
           DataHelper.longParm (lQueueID),
           DataHelper.longParm (lMessageID),
           DataHelper.nullParm (Long.class),
           DataHelper.timestampParm (new Timestamp (tm.getSentTimestamp ())),
           DataHelper.nullParm (Timestamp.class),
           DataHelper.nullParm (Timestamp.class),
           DataHelper.nullParm (Timestamp.class),
           DataHelper.intParm (0), // Times pulled
           DataHelper.longParm (System.currentTimeMillis ())
         });
      inStream = new ByteArrayInputStream (bImage);
      iChunkNumber = 0;
      while (inStream.available () != 0)
      {
        iChunkNumber++;
        chunk = new byte[Math.min (inStream.available (),
                                   MAX_OBJECT_DATA_CHUNK)];
        inStream.read (chunk);
        DataHelper.exec
          ("INSERT INTO MessageObjectDataChunk" +
           "(queueId,traceId,blockNumber,objectImage)" +
           " VALUES(?,?,?,?)",
           new Object []
           {
             DataHelper.longParm (lQueueID),
             DataHelper.longParm (lMessageID),
             DataHelper.longParm (iChunkNumber),
             DataHelper.binaryParm (chunk)
           });
      }
      DataHelper.commit ();
    }
    catch (SQLException e)
    {
      // Only SQL failures are rolled back here. Other exceptions propagate without a rollback.
      DataHelper.rollback ();
      throw e;
    }
  }

  /**
   * Marks a message as stored to the JDBC database, recording the current
   * queue sequence number.
   * <p>
   * This keeps track of whether it must be stored to the database using a
   * SQL INSERT statement or a SQL UPDATE statement.
   */
  protected void markAsMirroredInDB (MessageQueueElement mqe)
  {
    // updateMessage compares this sequence number with the queue's current one.
    mhtDBManagedElements.put (mqe, new Long (getSequenceNum ()));
  }

  /**
   * Returns true if the message info has been stored to the JDBC
   * database. False indicates that the message has not yet been saved.
   */
  protected boolean isMirroredInDB (MessageQueueElement mqe)
  {
    return mhtDBManagedElements.containsKey (mqe);
  }

    /**
     * Loads the pending messages for this queue from the JDBC-accessible
     * database into the queue.
     * <p>
     * @return The number of messages loaded
     *
     * @exception Exception on internal failure
     */
  public int loadMessages ()
    throws Exception
  {
    int
      iMessageCount;
    ResultSet
      rs,
      chunks;
    MessageQueueElement
      mqe;
    ByteArrayOutputStream
      chunkBuffer;
    byte []
      objectImage;

    try
    {
      DataHelper.connect (true);
      rs = DataHelper.query
        ("SELECT MessageMetaData.traceId," +
         "       MessageMetaData.whenProcessed," +
         "       MessageMetaData.whenPulled," +
         "       MessageMetaData.whenExpired," +
         "       MessageMetaData.whenRejected," +
         "       MessageMetaData.timesPulled," +
         "       MessageMetaData.expectedPullMs" +
         "  FROM MessageMetaData" +
         " WHERE MessageMetaData.queueId=?",
         new Object []
         {
           DataHelper.longParm (mlQueueID)
         });
      iMessageCount = 0;
      // Loads every metadata row for this queue, whatever its host or pull state.
      while (rs.next ())
      {
        Timestamp
          whenProcessed,
          whenPulled,
          whenExpired,
          whenRejected;

        // We want to log this if messages are being reloaded
        if (iMessageCount == 0)
        {
          mlog.info ("Reloading previously queued messages:");
        }
        mqe = new MessageQueueElement ();
        mqe.lTrackingNumber = rs.getLong (1);
        whenProcessed =
          DataHelper.getTimeInGMT (rs, 2);
        whenPulled =
          DataHelper.getTimeInGMT (rs, 3);
        whenExpired =
          DataHelper.getTimeInGMT (rs, 4);
        whenRejected =
          DataHelper.getTimeInGMT (rs, 5);
        mqe.iTimesPulled = rs.getInt (6);
        mqe.lExpectedPullMs = rs.getLong (7);
        // NULL columns leave the element's time at 0.
        if (whenProcessed != null)
        {
          mqe.lWhenProcessed = whenProcessed.getTime ();
        }
        if (whenPulled != null)
        {
          mqe.lWhenPulled = whenPulled.getTime ();
        }
        if (whenExpired != null)
        {
          mqe.lWhenExpired = whenExpired.getTime ();
        }
        if (whenRejected != null)
        {
          mqe.lWhenRejected = whenRejected.getTime ();
        }
        // Overrides the pull time read above, so every reloaded message can be pulled again.
        mqe.lWhenPulled = 0; // Reloaded messages start out unpulled
        chunks = DataHelper.query
          ("   SELECT MessageObjectDataChunk.objectImage" +
           "     FROM MessageObjectDataChunk" +
           "    WHERE queueId=?" +
           "      AND traceId=?" +
           " ORDER BY blockNumber",
           new Object []
           {
             DataHelper.longParm (mlQueueID),
             DataHelper.longParm (mqe.lTrackingNumber)
           });
        chunkBuffer = new ByteArrayOutputStream ();
        // The chunks are joined in blockNumber order to rebuild the compressed image written by
        // insertMessage.
        while (chunks.next ())
        {
          chunkBuffer.write (chunks.getBytes (1));
        }
        chunks.close ();
        objectImage = chunkBuffer.toByteArray ();
        // Rows with no chunk data are skipped. They are neither counted, queued nor marked as
        // mirrored.
        if (objectImage.length != 0)
        {
          mqe.tm = (TransportMsg)SerializationManager.decodeObject
            (Utilities.inflateByteArray (objectImage));
          // Marked before chaining, so events raised for the reloaded element update its existing
          // row rather than inserting a duplicate.
          markAsMirroredInDB (mqe);
          mlog.info ("   " + mqe.tm.getMessageProfile ());
          chainRawMsgNode (mqe, false);
          mqe.recentActivityText = "Reloaded from DB";
          iMessageCount++;
        }
      }
      rs.close ();
    }
    catch (Exception e)
    {
      throw e;
    }
    finally
    {
      // The DataHelper connection is closed on success as well as on failure.
      DataHelper.close ();
    }
    return iMessageCount;
  }

  /**
   * Resets the event counter.
   */
  protected void resetEventCounter ()
  {
    mlOnMessageAdded = 0;
    mlOnMessageExpired = 0;
    mlOnMessagePulled = 0;
    mlOnMessageRejected = 0;
    mlOnMessageProcessed = 0;
    mlOnMessageMarkedForReprocess = 0;
    mlOnQueueOpened = 0;
    mlOnQueueCleared = 0;
  }

/*-------------------------------------------------------------------*/
/* Debugging methods                                                 */
/*-------------------------------------------------------------------*/

  public static void main (String asArgs [])
  {
    try
    {
      DatabaseManager.setConfigFileName ("RemoteDatabaseManagerConfig.xml");
      DataHelper.setConnectionFeeder
        (new ConnectionFeeder ()
         {
           public Connection getConnection ()
             throws Exception
           {
             return DatabaseManager.getConnection ();
           }

           public void releaseConnection (Connection conn)
           {
             DatabaseManager.closeConnection (conn);
           }

           public String getSchemaName ()
           {
             return DatabaseManager.getSchemaName ();
           }
         });

      org.drarimex.transport.queue.DelayedDBWriteMsgQueue
        dbwq = (org.drarimex.transport.queue.DelayedDBWriteMsgQueue)
          QueueRegistry.defineQueue
          (org.drarimex.transport.queue.DelayedDBWriteMsgQueue.class,
           "COG=1000/LOGIN=sampleuser");

      // Overrides the static server ID for every instance after the queue has been defined.
      mlServerID = 8596; // Test server ID

      dbwq.mbWriteDebugMsgs = true;
      // Empties all queues and their stored rows before the test.
      org.drarimex.transport.queue.DelayedDBWriteMsgQueue.clearAll ();
      TransportMsg tmMsg = new TransportMsg ();
      tmMsg.setSourceID ("Blah");
      tmMsg.setDestinationID ("Blah");
      dbwq.addMessage (tmMsg);
      try
      {
        // Waits as long as the default 5000 ms write delay so the delayed insert can run.
        Thread.sleep (5000);
      }
      catch (InterruptedException e)
      {
      }
      // Pulling then reprocessing exercises the pulled and reprocess write paths.
      dbwq.markForReprocessing (dbwq.pullNextMessage ());
      try
      {
        Thread.sleep (5000);
      }
      catch (InterruptedException e)
      {
      }
    }
    catch (Exception e)
    {
    }
    // Exits even when the test failed; exceptions above are swallowed.
    System.exit (0);
  }

}
