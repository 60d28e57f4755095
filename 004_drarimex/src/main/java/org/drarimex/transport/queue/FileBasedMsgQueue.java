package org.drarimex.transport.queue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.ExpirationVectorTimeoutListener;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.configuration.KeyValuePairConfiguration;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.transport.msg.TransportMsg;

/**
 * A message queue that is based on the existence of individual files in
 * a directory acting as the queue.  Priorities are managed by putting a
 * prefix letter on the filenames that represent messages in the queue.
 * 'a' = high (or higher), 'b' = normal, 'c' = low (or lower), which
 * fits in nicely with the default sort ordering when directory contents
 * are listed.  Any message with a priority > normal is 'a', any message
 * with a priority > low is 'b', and all others are 'c'.
 *
 * <p>There are two different things listened for when waiting for a
 * message: a change in the contents of the queue's directory (this is
 * checked at a configurable interval), and whatever is signalled by
 * addMessage().  Since this is a file-based queue, any external process
 * could add files to a queue and these external files would not generate
 * a signal; they are only seen on the next cache refresh.</p>
 *
 * <p>Messages are pulled from the queue by locking a file using the
 * presence of a similarly-named .lock file (the message's filename with
 * .lock extension) in the same directory.  If this lock file
 * exists, another process has locked the message (and will be processing
 * it).</p>
 *
 * <b>FileBasedMsgQueue Control Parms:</b>
 *
 * <p><b>path</b> : The fully-qualified path under which the queue
 * files are located.</p>
 * <p><b>resyncinterval</b> : The number of milliseconds to wait before
 * refreshing the queue's cache of the directory file listing.</p>
 * <p><b>deletelocksoninit</b> : If true, this queue on its first directory
 * sweep will delete any leftover .lock files from previous process runs.
 * This eliminates the need for manually deleting these files upon
 * server restart in the event of a crash or forced termination.
 * Default is "true".</p>
 * <p><b>lockexpiration</b> : The number of milliseconds a .lock file may
 * exist.  A .lock file that has no matching .tm message file, or that is
 * older than this interval, is deleted when the queue directory is swept.
 * Default is 3600000 (1 hour).</p>
 */

public class FileBasedMsgQueue extends MessageQueue
	implements ExpirationVectorTimeoutListener, MessageQueueChangeListener {
// Process:
		// A Vector serves as a cached list of pending messages (by filename).  Every
		//   pullNextMessage or areMessagesPending call causes this cache to be checked
		//   to see if it needs to be refreshed (note that it's refreshed by filenames only).
		// If a message file is pulled from the file system, it is locked using a similar
		//   filename with .lock extension.  If this lock file exists, that message is
		//   assumed to be pulled and is dropped from the pending list.
		// An ExpirationVector is used to delay reprocessing of messages marked for
		//   reprocessing.  When an entry expires, the ExpirationVectorTimeoutListener
		//   removes its lock and puts the filename back on the pending list.

	/** Base directory for queue, specified via control parm */
	private String baseDirectory;

	/** Lock object for wait on message add */
	private String strWaitObjectForAdd = new String("Wait");

	/** File extension for message files */
	private static final String EXT_MSG = ".tm";

	/** File extension for lock files */
	private static final String EXT_LOCK = ".lock";

	/** Default number of milliseconds to wait between cache refreshes */
	private static final long DEF_CACHE_REFRESH_INTERVAL_MS = 10000;

	/** Control parm passed value - number of ms to wait between cache refreshes */
	private long cacheRefreshIntervalMS = DEF_CACHE_REFRESH_INTERVAL_MS;

	/** Default number of milliseconds to allow until a .lock file is considered
	      abandoned and is deleted */
	private static final long DEF_LOCK_EXPIRATION_MS = 3600000;

	/** Control parm passed value - number of ms to allow until a locked message is
	      considered abandoned */
	private long lockExpirationIntervalMS = DEF_LOCK_EXPIRATION_MS;

	/** Default setting for deleting leftover .lock files upon queue init() */
	private static final boolean DEF_DELETE_LOCKS_UPON_INIT = true;

	/** Control parm passed value - delete all .lock files for this queue on init? */
	private boolean deleteLocksUponInit = DEF_DELETE_LOCKS_UPON_INIT;

	/** The Vector list of filenames for pending messages in the queue (not currently
	      pulled by me) */
	private Vector vecPendingFileList = new Vector();

	/** The Vector list of filenames for pulled messages in the queue */
	private Vector vecPulledFileList = new Vector();

	/** Last modified timestamp of the queue directory during the most recent cache refresh */
	private long lastModifiedAtLastRefresh = 0;

	/** Timestamp that the cache was last refreshed at */
	private long lastFilelistRefreshTime = 0;

	/** Minimum interval in milliseconds for a rejected message to be considered
	     again.  This is to avoid constantly cycling through failed messages and
	     ignoring perhaps viable messages. */
	protected static final long MSG_REPROCESS_INTERVAL_MS = 2000;

	/** List of rejected file messages by filename to be reprocessed. */
	private ExpirationVector evecFilesPendingReprocess = new ExpirationVector(this);

	/** Queue logger reference */
	protected Logger mlog = null;

	/** Pathname to the queue directory, based on the name property of the queue. */
	protected String queuePathname = null;

	/** Queue directory File object */
	protected File queuePath = null;

	/**
	 * Class Constructor with control parms specified to initialize
	 * the queue.  The init() method should be called prior to placing
	 * the queue into service.
	 *
	 * @param strControlParms Configuration control parms
	 * @throws MessageQueueException
	 */
	public FileBasedMsgQueue(String strControlParms) throws MessageQueueException
	{
		super();
		try {
			Configuration cfg = ConfigurationManager.getConfiguration(Utilities.parseParmString(
					strControlParms, "path"), KeyValuePairConfiguration.class);
			baseDirectory =
					cfg.getStringDef("path", null);
			cacheRefreshIntervalMS =
					cfg.getLongDef("resyncinterval", DEF_CACHE_REFRESH_INTERVAL_MS);
			lockExpirationIntervalMS =
					cfg.getLongDef("lockexpiration", DEF_LOCK_EXPIRATION_MS);
			deleteLocksUponInit =
					cfg.getBooleanDef("deletelocksoninit", DEF_DELETE_LOCKS_UPON_INIT);

			// This check runs only after all the optional parms have been read.
			if (baseDirectory == null) {
				throw new MessageQueueException("FileBasedMsgQueue requires a 'path' control parm");
			}

		} catch (ConfigurationException e) {
			throw new MessageQueueException(
					"Error processing FileBasedMsgQueue control parms: " +
					e.getMessage());
		}

	}

	/**
	 * Subclass-specific initialization.
	 *
	 */
	protected void init()
	{
		mlog = Logger.getLogger("CMIS");

		// Determine path to actual queue directory based on name
		//    (replace potentially invalid directory characters)
		String strSanitizedName = Utilities.replaceSubText(
		    Utilities.replaceSubText(getName(), "/", "_"), "\\", "_");

		// baseDirectory is concatenated as-is, so it must end with a separator. For example
		// "/var/q/" with name "A/B" gives "/var/q/A_B/". Slashes in the name are replaced so the
		// queue stays a single directory level.
		queuePathname = baseDirectory + strSanitizedName + "/";
		queuePath = new File(queuePathname);
		if (!queuePath.exists()) {
			queuePath.mkdirs();
		}

		// Register for change notification to notify message add listeners
		addChangeListener(this);

	}

	/**
	 * Implementation of a MessageQueue's fired change notification
	 * method, signalling that this queue has had messages added.
	 *
	 * @param queue Fully-functional MessageQueue object
	 */
	public void onQueueContentChange(MessageQueue queue)
	{
		// Every thread blocked in waitForMessage wakes up, and each rechecks for pending messages
		// itself.
		synchronized(strWaitObjectForAdd) {
			strWaitObjectForAdd.notifyAll();
		}
	}

	/**
	 * Refresh the queue filelist cache if the directory has changed since
	 * the last time method was called (so if desired a wait on message
	 * event is not fired when nothing has changed anyway).
	 *
	 * @param blnIgnoreChanges Perform refresh even if queue directory hasn't changed
	 */
	protected void refreshFilelistCache(boolean blnIgnoreChanges)
	{
		// A directory's timestamp changes when entries are created or deleted. Rewriting an
		// existing message file in place therefore does not force a rebuild here.
		if ((blnIgnoreChanges) || (queuePath.lastModified() > lastModifiedAtLastRefresh)) {
			synchronized(vecPendingFileList) {
				// Set last modified time here (at start) to avoid conflict where get time
				//    after sync'ing up list and missing a refresh interval
				lastModifiedAtLastRefresh = queuePath.lastModified();

				// This listing also sweeps lock files, and that may remove paths from
				// vecPulledFileList. Such a message passes the contains check below and becomes
				// pending again.
				File[] aryfileAllPhysicalMsgs = getSortedPhysicalMsgFileList();

				// The directory listing is sorted by the priority prefix on the filenames
				//    and then by time, so the filenames can simply be added in order.
				// The cache is simply wiped out and rebuilt.

				// Clear vector from last scan
				vecPendingFileList.clear();

				// Entries are compared as exact path strings. Paths built from queuePathname must
				// match getAbsolutePath() for the contains check and the removals to work.
				for (int i = 0; i < aryfileAllPhysicalMsgs.length; i++)
				{
				    String strAbsolutePath = aryfileAllPhysicalMsgs[i].getAbsolutePath();

					// Add to active list only if it isn't already listed as being pulled
					//    (being processed) in this process

					if (!vecPulledFileList.contains(strAbsolutePath)) {
					  vecPendingFileList.add(strAbsolutePath);
					}

				}

			}
		}

	    // This is updated even when nothing changed, so the next directory check waits a full
	    // interval. It also ends the first-sweep lock deletion in readAndSweepQueueDirectory.
	    lastFilelistRefreshTime = System.currentTimeMillis();

	}

	/**
	 * Refresh the queue filelist cache only if exceeds specified milliseconds
	 * interval since last cache refresh.
	 *
	 * @param lCacheLifeMS Max millis to keep cache before refreshing
	 */
	protected void refreshFilelistCacheIfChanged(long lCacheLifeMS)
	{
		// With the default of 10000 ms, a file dropped in by another process is seen up to about
		// 10 s later. A value of 0 checks the directory on every call.
		if ((System.currentTimeMillis() - lastFilelistRefreshTime) >= lCacheLifeMS) {
		  refreshFilelistCache(false);
		}
	}

	/**
	 * Get filename to use with a given TransportMsg.  This is based on
	 * the msg's priority and tracing ID.  The queue's base directory
	 * is used with a forward slash, and first character of the filename
	 * is either a,b,c depending on the msg priority.
	 *
	 * @param offmsgSource The message being processed
	 * @param blnCreateIfNeeded Create the directory if needed?
	 */
	private String getFilenameForMsg(TransportMsg offmsgSource, boolean blnCreateIfNeeded)
	{
        StringBuffer filepath = new StringBuffer(queuePathname);
		if (blnCreateIfNeeded) {
		  queuePath.mkdirs();
		}

		// Add name portion as a, b, or c depending on msg priority
        if (offmsgSource.getPriority() > TransportMsg.PRIORITY_NORMAL) {
            filepath.append('a');
        } else
        if (offmsgSource.getPriority() > TransportMsg.PRIORITY_LOW) {
            filepath.append('b');
        } else {
            filepath.append('c');
        }

		filepath.append(offmsgSource.getTraceID());
		filepath.append(EXT_MSG);

		return filepath.toString();
	}

	/**
	 * Add a message to the end of the queue.
	 *
	 * @param offmsgNew The message to be added
	 * @throws Exception
	 */
	public void addMessage(TransportMsg offmsgNew) throws Exception
	{

		// The timestamp is set before serialization so that the stored file carries it.
		offmsgNew.setQueuedTimestamp(stfTimer.getCurrentTime());

		// Synchronize write queue list modification
		synchronized(vecPendingFileList)
		{
			// Write file to the queue directory
		  String filepath = getFilenameForMsg(offmsgNew, true);
		  // The file is fully written before its path enters the pending list, and both happen
		  // under the list lock. Other processes may still see the file while it is empty, which
		  // readMsgFromFile treats as no message.
		  writeMessageToFile(offmsgNew, filepath);

		  // Add to next list of pending priority-adjusted messages
		  addPendingFilenameByPriorityGroup(filepath);

		}

		// Add folder trace event
		offmsgNew.recordHistory("Added to queue <" + getName() + ">", 5);

		// Record activity
        mlog.finer("Msg added to queue '" + getName() + "': " + offmsgNew.getMessageProfile());
        mstrLastRelevantMsgProfile = offmsgNew.getMessageProfile();
        mtmLastRelevantAction = "Added";
        mlTotalAdded += 1;

		// Notify listeners for message add
		notifyAddWaiters();

	}

	/**
	 * Method to perform writing of a TransportMsg to disk; used by addMessage and markForReprocessing.
	 *
	 * @param offmsgNew The message to be written
	 * @param filepath The target filepath
	 */
	protected void writeMessageToFile(TransportMsg offmsgNew, String filepath) throws Exception
	{
		// Write file to the queue directory
		FileOutputStream fos = null;
		DataOutputStream dos = null;

		try {
		  fos = new FileOutputStream(filepath);
		  dos = new DataOutputStream(fos);

		  // The whole encoded message goes out in one write.
		  dos.write(SerializationManager.encodeObject(offmsgNew));

		} finally {
			if (dos != null) {
				dos.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Method to add filepath to list in proper priority order.
	 *
	 * @param filepath The target filepath
	 */
	protected void addPendingFilenameByPriorityGroup(String filepath)
	{
		  // The path is appended at the end of the list. Priority order is only restored when
		  // refreshFilelistCache rebuilds the list.
		  vecPendingFileList.add(filepath);
	}

	/**
	 * Pull next pending message out of queue.
	 * @return The message that was pulled, or null if empty.
	 * @throws Exception
	 */
	public TransportMsg pullNextMessage() throws Exception
	{
		return pullNextMessage(null);
	}

	/**
	 * Pull the next pending message out of queue.  The previewer is
	 * currently not consulted.
	 *
	 * @param mqpPreviewer The previewer that will determine if a message
	 *   satisfies an acceptable pull criteria.
	 * @return The message that was pulled, or null if empty.
	 * @throws Exception
	 */
	public TransportMsg pullNextMessage(MessageQueuePreviewListener mqpPreviewer) throws Exception
	{
		// Get next file writing a lock file
		refreshFilelistCacheIfChanged(cacheRefreshIntervalMS);
		// The search starts at index 0, which after a rebuild is the highest-priority, oldest
		// file.
		String strFilepath = getAndLockNextFile(0);

		if (strFilepath == null) return null;

		// Read data from disk
		TransportMsg offmsgNew = readMsgFromFile(strFilepath);
		// For an empty file this returns null while the lock is still held. The lock is only
		// cleared by a sweep once it is older than lockexpiration.
		if (offmsgNew == null) return null;

		// Check msg expiration
		long lCurrentTimestamp = stfTimer.getCurrentTime();

		// An expiration of 0 means the message never expires. An expired message is deleted with
		// its lock, and the caller gets null even if other messages are pending.
		if ((offmsgNew.getExpirationTimestamp() != 0) &&
	        (lCurrentTimestamp >= offmsgNew.getExpirationTimestamp())) {

			markAsExpired(offmsgNew);

		    return null;
		}

		// Okay, were gonna return this message
		offmsgNew.setTimesPulled(offmsgNew.getTimesPulled() + 1);

		// Add folder trace event
		offmsgNew.recordHistory("Pulled from queue <" + getName() + ">", 5);

        mlog.finer("Msg pulled from queue '" + getName() + "': " + offmsgNew.getMessageProfile());
        mtmLastRelevantAction = "Pulled";
        mstrLastRelevantMsgProfile = offmsgNew.getMessageProfile();
        mlTotalPulled += 1;

		return offmsgNew;

	}

	/**
     * Locates next file that can be opened and locked (using .lock file).
     *
     * @param iSeekIndex Position in the pending list to start looking at
     * @return Path of the locked file, or null if no lockable file is found
     */
	protected String getAndLockNextFile(int iSeekIndex) throws IOException
	{

		// This method is called recursively until the end of the
		//   list (null returned, parent returns)

		synchronized(vecPendingFileList) {

			// Getting ready to exit?
			if (iSeekIndex >= vecPendingFileList.size()) return null;

			// Try to get next file off list to test
			String strFilepath = (String) vecPendingFileList.elementAt(iSeekIndex);
			// The lock name is the message path with its extension swapped, so "/q/X/b42.tm" locks
			// as "/q/X/b42.lock"; every process sharing the directory must derive it the same way.
			String strFilepathLock = changeFileExt(strFilepath, EXT_LOCK);

            // Make sure file still exists
            //   (was claimed by another server or otherwise disappeared)
			File fileMsg = new File(strFilepath);
			// Removing the entry shifts the next one into this slot, so the same index is retried.
			// The recursion goes at most one level per pending entry.
			if (!fileMsg.exists()) {

				// If no longer exists, make sure we remove it from the
			    //   list, the next file now sits at this position
 			    vecPendingFileList.remove(iSeekIndex);
			    return getAndLockNextFile(iSeekIndex);
			}

            // Check for a .lock file belonging to the corresponding .tm file

		    File fl = new File(strFilepathLock);

		    if (fl.exists()) {
  			    // Already locked, drop it and look at the same slot again
 			    vecPendingFileList.remove(iSeekIndex);
			    return getAndLockNextFile(iSeekIndex);
		    } else {

			  // createNewFile checks and creates in one atomic step, so only one process can win a
			  // given lock. A false result means another process got there after the exists()
			  // check, so the entry is left in place and the next slot is tried.
			  if (fl.createNewFile()) {

			    // Delete lock on exit
			    fl.deleteOnExit();

			    // Drop off list of pending files and put in list of pulled files
			    vecPendingFileList.remove(iSeekIndex);
				// The pulled list keeps a refresh in this process from re-adding the path while it
				// holds the lock. unlockMsgFile and the directory sweep are the only places that
				// take it out again.
				vecPulledFileList.add(strFilepath);

			    return strFilepath;
		      } else {
			      // Try next slot
			      return getAndLockNextFile(iSeekIndex + 1);
		      }
		    }

		}

	}

	/**
	 * Utility method to force another extension on a file.  If the original
	 * file has no extension, simply add the new extension.
	 *
	 * @param strSource The filename/path to process
	 * @param strNewExt Extension to use
	 * @return New file name
	 */
	protected String changeFileExt(String strSource, String strNewExt)
	{
		// The cut is at the last period, so periods in the folders before the file name stay. For
		// example "/q1.2/X/b7.tm" gives "/q1.2/X/b7.lock", and "b7" gives "b7.lock".
		int iPos = strSource.lastIndexOf('.');

        if (iPos < 0) return (strSource + strNewExt);

		return (strSource.substring(0, iPos) + strNewExt);

	}

	/**
	 * Utility method to remove extension of a file, returning all chars
	 * up to the last found period.
	 *
	 * @param strSource The filename/path to process
	 * @return Reduced file name
	 */
	protected String removeFileExt(String strSource)
	{
		int iPos = strSource.lastIndexOf('.');

        if (iPos < 0) return strSource;

		// For example "/q/X/b7.tm" gives "/q/X/b7"; a string with no period is returned unchanged.
		return strSource.substring(0, iPos);

	}

	/**
	 * Method to remove a .lock file for a given message file.
	 *
	 * @throws IOException
	 */
	protected boolean unlockMsgFile(String strMsgFilename) throws IOException
	{
		String strLockFilename = changeFileExt(strMsgFilename, EXT_LOCK);
		File fl = new File(strLockFilename);

		// delete returns false when the lock is already gone. The pulled list is cleared either
		// way.
		boolean blnFileDeleted = fl.delete();

		// Update in-use lists
	    vecPulledFileList.remove(strMsgFilename);

		return blnFileDeleted;
	}

	/**
	 * Helper method to read a TransportMsg object out of a file.
	 *
	 * @param strFilepath Complete filepath
	 * @throws Exception
	 */
	protected TransportMsg readMsgFromFile(String strFilepath) throws Exception
	{
		FileInputStream fis = null;
		DataInputStream dis = null;
		byte[] aryByteBuff = new byte[1024];
		TransportMsg offmsgRead;

		// Ignore 0-length (partially written) messages

		if (new File(strFilepath).length() == 0) return null;

		// Read data from disk
		try {
		  fis = new FileInputStream(strFilepath);
		  dis = new DataInputStream(fis);

		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  // The whole file is read into memory from the underlying stream.
		  for (int iByteCount = 0; ((iByteCount = fis.read(aryByteBuff)) != -1); ) {
		    baos.write(aryByteBuff, 0, iByteCount);
		  }
		  byte[] aryAllBytes = baos.toByteArray();

          if (aryAllBytes.length > 0) {
              offmsgRead = (TransportMsg) SerializationManager.decodeObject(aryAllBytes);
          } else {
              offmsgRead = null;
          }

		} finally {
			if (dis != null) {
				dis.close();
			}
			if (fis != null) {
				fis.close();
			}
		}

		return offmsgRead;

		}

	/**
	 * Method to notify queue that a message is was processed.
	 *
	 * @param offmsgSource The message processed
	 * @throws Exception
	 */
	public void markAsProcessed(TransportMsg offmsgSource) throws Exception
	{

		// The path is recomputed from priority and trace ID, so both must still match the values
		// the message was queued with.
		String strFilename = getFilenameForMsg(offmsgSource, false);

		// Remove msg and lock files, clean up list
		new File(strFilename).delete();
		// The message file is deleted before its lock, so no other process can find the message
		// unlocked and pull it a second time.
		unlockMsgFile(strFilename);

		// Trace
		mlog.finer("Msg marked as processed from queue '" + getName() + "': " + offmsgSource.getMessageProfile());
        mtmLastRelevantAction = "Processed";
        mstrLastRelevantMsgProfile = offmsgSource.getMessageProfile();
        mlTotalProcessed += 1;

	}

	/**
	 * Method to notify queue that a pulled message needs further attempts
	 * to be processed, and shouldn't be pulled again right now.  It will
	 * be flagged as a failed message waiting to be reprocessed.
	 *
	 * @param offmsgSource The message to be marked for reprocessing
	 * @throws Exception
	 */
	public void markForReprocessing(TransportMsg offmsgSource) throws Exception
	{
        /*
		 * Rewrite the message file and keep the lock file.  The lock is
		 *   released after MSG_REPROCESS_INTERVAL_MS by the ExpirationVector.
		 */
		String strFilepath = getFilenameForMsg(offmsgSource, true);

		// The message is rewritten so the stored copy carries its updated state. The lock stays,
		// and the path stays in the pulled list, for MSG_REPROCESS_INTERVAL_MS (2000 ms), so no
		// process pulls it meanwhile.
		writeMessageToFile(offmsgSource, strFilepath);

		// onObjectExpired() unlocks the file and puts it back on the pending list
		evecFilesPendingReprocess.add(strFilepath, MSG_REPROCESS_INTERVAL_MS);			// This fires expire event after interval

		offmsgSource.recordHistory("Marked for reprocessing in queue <" + getName() + ">", 5);

        mtmLastRelevantAction = "Marked for reprocess";
        mstrLastRelevantMsgProfile = offmsgSource.getMessageProfile();
        mlTotalRejected += 1;
	}

	/**
	 * Method to notify queue that a pulled message has timed-out, and will
	 * be removed from the queue.
	 *
	 * @param offmsgSource The message
	 * @throws Exception
	 */
	public void markAsExpired(TransportMsg offmsgSource) throws Exception
	{
		String strFilename = getFilenameForMsg(offmsgSource, false);

		// Remove msg and lock files, clean up list
		new File(strFilename).delete();
		unlockMsgFile(strFilename);

		// Trace
		mlog.finer("Msg expired from queue '" + getName() + "': " + offmsgSource.getMessageProfile());
        mtmLastRelevantAction = "Expired";
        mstrLastRelevantMsgProfile = offmsgSource.getMessageProfile();
        mlTotalExpired += 1;

	}

	/**
	 * Returns true if at least one message is pending in the queue.
	 *
	 * @return True if a message is pending, false if empty
	 */
	public boolean areMessagesPending()
	{
	    return areMessagesPending(null);
	}

	/**
	 * Returns true if at least one message is pending in the queue.
	 * The previewer is currently not consulted.
	 *
	 * @param mqpPreviewer The previewer that will determine if a message
	 *   satisfies an acceptable pull criteria.
	 * @return True if a message is pending, false if empty
	 */
	public boolean areMessagesPending(MessageQueuePreviewListener mqpPreviewer)
	{

		// (If highly likely a scan for changes is made, incur it now)
		refreshFilelistCacheIfChanged(cacheRefreshIntervalMS);

        // This reflects the cached list only. Entries may already be locked by other processes, so
        // true does not guarantee that a pull returns a message.
        return (vecPendingFileList.size() > 0);

	}

	/**
	 * Loop until at least one message exists in the queue.  Each cycle
	 * waits up to 10ms for an add notification, and then checks
	 * to see if any messages are pending.
	 *
	 */
	public void waitForMessage() {

		// The 10 ms bound lets the periodic refresh notice files from other processes, which never
		// send a notification.
		while (! areMessagesPending()) {
			synchronized(strWaitObjectForAdd) {
				try {
					// Wait until notification from the queue change thread
					strWaitObjectForAdd.wait(10L);
				} catch (InterruptedException ie) {
					// Interruption just ends this wait cycle
				}
			}
		}

	}

	/**
	 * If no message is pending, wait until an add notification arrives
	 * or the timeout value is exceeded.
	 *
	 * @param timeoutMS Timeout value in MS to limit wait
	 */
	public void waitForMessage(long timeoutMS) {

		// A single wait that ends on notification, timeout or interruption, so it may return with
		// no message pending. A notification sent between the check and the wait is not seen, and
		// the wait then runs to its timeout.
		if (! areMessagesPending()) {
  		synchronized(strWaitObjectForAdd) {
  			try {
  				// Wait until notification from the queue change thread
  				strWaitObjectForAdd.wait(timeoutMS);
  			} catch (InterruptedException ie) {
  				// Interruption just ends the wait
  			}
		  }
		}
	}

	/**
	 * Empties all messages from the queue.
	 */
	public void clear() throws Exception
	{
		// Only message files are deleted; lock files are left for a later sweep.
		synchronized(vecPendingFileList) {
			// Delete em and clear the lists
			File[] fileList = getSortedPhysicalMsgFileList();
			for (int i=0; i < fileList.length; i++) {
				fileList[i].delete();
			}
			vecPendingFileList.clear();
			vecPulledFileList.clear();
		}
	}

	/**
	   <p>Implementation of the ExpirationVectorTimeoutListener interface
	      method onObjectExpired().  This is fired when a pulled message
	      has been marked for reprocessing and needs to be added back to
	      its pending list for later pulling.</p>
	*/
	public void onObjectExpired(Object objFilepath)
	{

		try {
	      // Remove the .lock file and readd the file to the
		  //   pending list
	      String strFilepath = (String) objFilepath;

		  // Unlocking also drops the path from the pulled list, which must happen before it is
		  // listed as pending again.
		  unlockMsgFile(strFilepath);

		  // Put back in priority-adjusted position in main list
		  addPendingFilenameByPriorityGroup(strFilepath);

		} catch (IOException ioe) {
			System.out.println("Error while unlocking queued message:");
			System.out.println(Utilities.getStackTrace(ioe));
		}
    }

	/**
	 * Method returning a physically sorted array of all queue directory
	 * message files.  Sorted by priority and then by timestamp.
	 *
	 * @return Sorted file array
	 */
	public File[] getSortedPhysicalMsgFileList()
	{
		// Get a fresh directory listing each time (this also
		//   cleans up dangling .lock files)
		File[] aryfileAllPhysicalMsgs = readAndSweepQueueDirectory();

		// Sort by priority prefix, then by timestamp
		Arrays.sort(aryfileAllPhysicalMsgs, new Comparator() {
		  // Only the first character of the name, the priority letter, is compared, then
		  // lastModified with the oldest first. So "a9.tm" sorts before "b1.tm" whatever their
		  // ages.
		  public int compare(Object object1, Object object2) {
		      File file1 = (File) object1;
		      File file2 = (File) object2;

		      // First sort by priority, then by timestamp
		      int iPriorityDiff = (file1.getName().charAt(0) - file2.getName().charAt(0));
		      if (iPriorityDiff != 0) {
                  return iPriorityDiff;
              } else {
                  long lTime1 = file1.lastModified();
                  long lTime2 = file2.lastModified();

                  if (lTime1 > lTime2) {
                      return 1;
                  } else if (lTime1 < lTime2) {
                      return -1;
                  } else {
                      return 0;
                  }
	          }
		  }
		});

		return aryfileAllPhysicalMsgs;

	}

	/**
	 * Method returning an unsorted array of the message files in the queue
	 * directory.  Other files in the directory, such as .lock files, are
	 * deleted as configured.
	 *
	 * @return File[] array of all message files in the queue directory
	 */
	protected File[] readAndSweepQueueDirectory()
	{
	    // Sweep queue directory and add up messages
	    //   and lock files
	    ArrayList listMsgFiles = new ArrayList();
	    ArrayList listMsgFilepaths = new ArrayList();
	    ArrayList listOtherFiles = new ArrayList();
	    ArrayList listOtherFilepaths = new ArrayList();

	    // If queue path does not exist, then queue is empty
	    if (!queuePath.exists()) return new File[0];

	    File[] fileList = queuePath.listFiles();

        for (int i=0; i < fileList.length; i++) {
        	String strFilepath = fileList[i].getAbsolutePath();
        	// Anything not ending in ".tm" is treated as a lock-like file and may be deleted, not
        	// only ".lock" files.
        	if (strFilepath.endsWith(EXT_MSG)) {
        		listMsgFiles.add(fileList[i]);
        		listMsgFilepaths.add(strFilepath);
        	} else {
        		listOtherFiles.add(fileList[i]);
        		listOtherFilepaths.add(strFilepath);
        	}
        }

        // For all non-message files
        for (int i=0; i < listOtherFilepaths.size(); i++) {

        	File fileOther = (File) listOtherFiles.get(i);
        	// This maps "x.lock" to "x.tm" so the sweep can check whether the message still
        	// exists.
        	String strCorrespondingMsgFilepath = changeFileExt((String) listOtherFilepaths.get(i), EXT_MSG);

        	// For all other files, delete if indicated
        	boolean blnShouldDeleteFile = false;
        	// lastFilelistRefreshTime is still 0 only until the first refresh finishes, so only
        	// the first sweep deletes every non-message file. That includes locks held by any
        	// other process using the same directory.
        	if (deleteLocksUponInit && lastFilelistRefreshTime == 0) {
        		// First time queue was accessed
        		blnShouldDeleteFile = true;
        	}
        	else {
        		long lLockFileAgeMS = System.currentTimeMillis() - fileOther.lastModified();

        		// Delete if
        	    //   NO message file is in collection to match, or
        		//   it is older than max locked-pull timeout

        		if (!listMsgFilepaths.contains(strCorrespondingMsgFilepath) ||
        			(lLockFileAgeMS >= lockExpirationIntervalMS)) {

        			blnShouldDeleteFile = true;
        		} else {
        			blnShouldDeleteFile = false;
        		}
        	}

            if (blnShouldDeleteFile) {
            	fileOther.delete();

            	// Update in-use lists
            	vecPulledFileList.remove(strCorrespondingMsgFilepath);

            }

        }

        File[] aryMsgFiles = new File[listMsgFiles.size()];
        listMsgFiles.toArray(aryMsgFiles);

        return aryMsgFiles;
	}

	/**
	 * Method returning the total number of theoretically pullable messages in
	 * the queue.  This is the sum of the pending messages count and the
	 * pulled messages count.
	 */
	public int getActiveMsgCount() {
		// Pulled messages include those waiting out the reprocess delay.
		return (vecPendingFileList.size() + vecPulledFileList.size());
	}

	/**
	 * Returns diagnostic text describing the queue's counters and the
	 * messages it currently knows about.
	 * @return Diagnostic text
	 */
	public String getDiagnosticText()
	{

		String strOut = "";
		String strBreak = FieldFormatter.newLine;

		strOut += strBreak + "  Name:           " + getName();
		strOut += strBreak + "  Class:          " + Utilities.getUnqualifiedClass(getClass());
		strOut += strBreak + "  Current time:   " + new Date(stfTimer.getCurrentTime()).toString();

		strOut += strBreak + "";

		strOut += strBreak + "  Total msgs added:  " + mlTotalAdded;
		strOut += strBreak + "  Total chained:     " + mlTotalChained;
		strOut += strBreak + "  Total expired:     " + mlTotalExpired;
		strOut += strBreak + "  Total pulled:      " + mlTotalPulled;
		strOut += strBreak + "  Total rejected:    " + mlTotalRejected;
		strOut += strBreak + "  Total processed:   " + mlTotalProcessed;
		strOut += strBreak + "  Total remarked:    " + mlTotalMarkedForReprocess;
		strOut += strBreak + "  Last relevant action: " + (mtmLastRelevantAction == null ? "n/a" : mtmLastRelevantAction);
		strOut += strBreak + "  Last relevant msg:    " + (mstrLastRelevantMsgProfile == null ? "n/a" : mstrLastRelevantMsgProfile);

		synchronized(vecPendingFileList) {

			// Build up a copied list of all files that we know about
		    ArrayList listAllQueueFiles = new ArrayList();
			listAllQueueFiles.addAll(vecPendingFileList);
			listAllQueueFiles.addAll(vecPulledFileList);

		    // If no elements in list, then nothing to show
			if (listAllQueueFiles.size() == 0) {
				strOut += strBreak + "";
				strOut += strBreak + "    No messages currently in queue";
			}
			else {
				strOut += strBreak + "";
				strOut += strBreak + "    TraceID WhenQueued                PullCount Expiration State Message";
				strOut += strBreak + "    ======= ========================= ========= ========== ===== ==========================================================================================";

				SimpleDateFormat sdf = new SimpleDateFormat("EEE M/d/y HH:mm:ss z");

				for (int i=0; i < listAllQueueFiles.size(); i++) {
					String strFilepath = (String) listAllQueueFiles.get(i);
					File fl = new File(strFilepath);

					// Get trace id out of filename
					String strTraceID = removeFileExt(strFilepath);
					// This keeps the last 7 characters of the path without its extension, e.g.
					// "/q/X/bABCDEFGHIJ" gives "DEFGHIJ". Shorter strings are kept as they are.
					while (strTraceID.length() > 7) {
						strTraceID = strTraceID.substring(1);
					}

					strOut += strBreak + "    " + strTraceID + " ";

					TransportMsg offmsg = null;
					try {
                        offmsg = readMsgFromFile(fl.getAbsolutePath());
                        if (offmsg == null) {
                            strOut += "(no msg data)";
                            continue;
                        }
					} catch (Exception e) {
						// Output exception message if problem reading msg from file
						strOut += e.getMessage();
						continue;
					}

					// Dump out metadata
					strOut += FieldFormatter.pad(sdf.format(new Date(offmsg.getQueuedTimestamp())), 25) + " ";
					strOut += FieldFormatter.pad(offmsg.getTimesPulled(), 9) + " ";

					if (offmsg.getExpirationTimestamp() != 0) {
						long lExpirationMsToGo =
						  offmsg.getExpirationTimestamp() - stfTimer.getCurrentTime();
						strOut += FieldFormatter.pad(String.valueOf(lExpirationMsToGo) + "ms", 10) + " ";
					} else {
						strOut += FieldFormatter.pad("-", 10) + " ";
					}

   				    String strState = "";
					// P marks a file pulled by this process, and R one waiting out the reprocess
					// delay.
					if (vecPulledFileList.contains(strFilepath)) {
						strState += "P";
					}
					if (evecFilesPendingReprocess.contains(strFilepath)) {
						strState += "R";
					}
					strOut += FieldFormatter.pad(strState, 5) + " ";

					strOut += offmsg.getMessageProfile() + " ";

				}
			}

		}

		return strOut;

	}

	/**
	   Quick test method to measure message add performance.
	*/
	public static void main(String[] args)
	{
		try {
			MessageQueue MessageQueue = new MemoryMsgQueue();
			MessageQueue.setName("SERVER=CENTRAL");
			MessageQueue.init();

			long lStartTimestamp = System.currentTimeMillis();
			for (int i=0; i < 100; i++) {
				TransportMsg offmsgSource = new TransportMsg();
				offmsgSource.setSourceID("Local");
				offmsgSource.setDestinationID("SERVER=CENTRAL");
				MessageQueue.addMessage(offmsgSource);
			}

			long lEndTimestamp = System.currentTimeMillis();
			System.out.println("Total Time: " + (lEndTimestamp - lStartTimestamp) + "ms");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
