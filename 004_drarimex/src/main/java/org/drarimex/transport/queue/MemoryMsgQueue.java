package org.drarimex.transport.queue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.Utilities;
import org.drarimex.transport.msg.TransportMsg;

/**
 * In-memory message queue container class. Queue events are handed to a shared event writer.
 */
public class MemoryMsgQueue extends MessageQueue implements MessageQueueChangeListener {

    // Message queue containers
    private long instantiationTime = System.currentTimeMillis();
    private long lastCheckTime = 0;
    private ArrayList malActiveMsgs = new ArrayList();

    // A listing of recently removed items. Provides a snapshot of queue activity history.
    private ExpirationVector malRecentMsgs = new ExpirationVector();
    private static final int MAX_RECENT_LIST_SIZE = 32;
    private static final int MAX_RECENT_LIST_EXPIRATION_MS = (1 * 60 * 1000);

    // Synchronization objects and containers
    private String strWaitObjectForAdd = new String("Wait");

    // Queue statistic information
    private long mlSequenceNum = 0;
    private long mlSequenceNumLastChangeTime = System.currentTimeMillis();

    // Message queue event recorder
    protected static MemoryMsgQueueEventWriter sqeWriter = null;
    protected Vector mvProcessingTime = new Vector();
    protected Logger mlog = null;

    static {
        // A single writer is shared by every queue instance and started when the class loads. The
        // constructors and all event recording rely on it being non-null.
        sqeWriter = new MemoryMsgQueueEventWriter();
        sqeWriter.start();
    }

    /**
     * As a safety catch, in case a derived class fails to call undefine during object destruction, the base class will
     * attempt to flush out any events that haven't already been committed
     *
     * @throws Throwable
     */
    public void finalize() throws Throwable {
        super.finalize();
        // finalize runs at most once, at an unpredictable time or not at all, so flushing through
        // undefine is the dependable path.
        if (sqeWriter != null) sqeWriter.flushQuietly(this, false);
    }

    /**
     * Called by derived objects during shutdown (or as time allows). Ensures if there are any remaining events queued up
     * they are flushed out immediately.
     */
    protected void undefine() {
        if (sqeWriter != null) sqeWriter.flushQuietly(this, false);
    }

    /**
     * This method is a no-op and always returns 0.
     *
     * @param strDeviceName
     * @throws org.drarimex.transport.queue.MessageQueueException
     *
     */
    public static int releasePulledMsgs(String strDeviceName) throws MessageQueueException {
        return 0;
    }

    /**
     * Constructor. Lazy event writes are allowed.
     */
    public MemoryMsgQueue() {
        super();
        // Queues built with the public constructor always allow lazy event writes. Only the
        // package-private constructor can turn them off.
        sqeWriter.setLazyWriteAllowed(this, true);
    }

    /**
     * (Package-private) constructor
     *
     * @param bAllowLazyEventWrite Whether the event writer may write this queue's events lazily
     */
    MemoryMsgQueue(boolean bAllowLazyEventWrite) {
        super();
        sqeWriter.setLazyWriteAllowed(this, bAllowLazyEventWrite);
    }

    /**
     * Sets up logging, records the queue-opened event and registers this queue as its own change listener.
     */
    protected void init() {
        mlog = Logger.getLogger("CMIS");
        // After init, the sequence number starts at 1, so 0 means init has not run.
        updateSequenceNum();
        sqeWriter.recordEventQuietly(this, null, 7);
        // Registering as its own listener lets content changes wake threads blocked in
        // waitForMessage().
        addChangeListener(this);
    }

    public void onQueueContentChange(MessageQueue sender) {
        // notifyAll must be called while holding the monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (strWaitObjectForAdd) {
            // Signal msg add event
            strWaitObjectForAdd.notifyAll();
        }
    }

    /**
     * Returns the modification counter of this message queue
     *
     * @return The number of modifications made to this queue
     */
    public long getSequenceNum() {
        return mlSequenceNum;
    }

    /**
     * This property provides the timestamp of the last change made to this queue. Its value is reflected using the number
     * of milliseconds of difference between a time and midnight, January 1, 1970 UTC
     */
    public long getSequenceNumLastChangeTime() {
        return mlSequenceNumLastChangeTime;
    }

    /**
     * Returns the time this queue was instantiated
     *
     * @return Translates to the number of milliseconds from January 1, 1970, 00:00:00 GMT
     */
    public long getSequenceInstantiationTime() {
        return instantiationTime;
    }

    /**
     * Returns the number of active messages currently waiting in this queue
     */
    public int getActiveMsgCount() {
        return malActiveMsgs.size();
    }

    /**
     * Bumps the message queue sequence number by one. In general this method is invoked whenever some aspect of the queue
     * is changed - messages added/removed/chained/unchained/marked as expired/fired/etc..
     */
    protected void updateSequenceNum() {
        mlSequenceNum = mlSequenceNum + 1;
        // The change time comes from stfTimer, the same clock used for queue, pull and expiry
        // times.
        mlSequenceNumLastChangeTime = stfTimer.getCurrentTime();
    }

    /**
     * Adds the specified message to the queue
     *
     * @param tm The message we want to add
     */
    public void addMessage(TransportMsg tm) throws Exception {

        // The queued timestamp is set before chaining, so it is already on the message when the
        // add event is recorded.
        tm.setQueuedTimestamp(stfTimer.getCurrentTime());

        // A null result means a message with the same key and a later sent timestamp is already
        // queued, so nothing was added.
        MessageQueueElement mqe = chainMessage(tm, true);

        if ( mqe != null) {
            tm.recordHistory("Added to queue <" + getName() + ">", 5);
            // Only the last seven digits of the tracking number are shown, e.g. 123456789012
            // becomes 6789012. This matches the 7-wide TraceID column in the dump.
            mstrLastRelevantMsgProfile = tm.getMessageProfile() + " [" + (mqe.lTrackingNumber % 10000000) + "]";
            mqe.recentActivityText = "Added";
        } else {
            mlog.finer("Msg added to queue '" + getName() + "': " + tm.getMessageProfile());
            mstrLastRelevantMsgProfile = tm.getMessageProfile();
        }
        mtmLastRelevantAction = "Added";
        // A message that was not added still counts here and still becomes the last relevant
        // action.
        mlTotalAdded = mlTotalAdded + 1;
    }

    /**
     * Chains the specified message inside the lists containing active messages
     *
     * @param tm The message we want to chain
     * @param bRecordEvent If TRUE the add event is handed to the event writer
     * @return mqe Representing the newly created tracking node, or null if a newer message with the same key is queued
     * @throws Exception Any failure while recording the event
     */
    protected MessageQueueElement chainMessage(TransportMsg tm, boolean bRecordEvent) throws Exception {

        // If the message has a message key we need to run through the container and look for a match
        if (tm.getMessageKey() != null) {
            // The incoming message replaces any queued message with an equal key whose sent
            // timestamp is the same or earlier; ties favour the incoming one. A queued message
            // with a later sent timestamp wins, and the method returns without adding. Matches
            // removed before that point stay removed.
            for (int i = 0; i < malActiveMsgs.size(); i++) {
                MessageQueueElement tn = (MessageQueueElement) malActiveMsgs.get(i);
                if(tm.getMessageKey().equals(tn.tm.getMessageKey())) {
                    // If the message being added is newer than the message in the container we need to first remove
                    // the container version before continuing
                    if (tm.getSentTimestamp() >= tn.tm.getSentTimestamp()) {
                        // Removing shifts later elements down one slot, so the index steps back to
                        // avoid skipping the next element.
                        removeMesageNode(tn);
                        // The following element has shifted into this position, so check it next
                        i--;
                    } else {
                        // This message is NOT newer than what is in the container already, so there is nothing to chain
                        return null;
                    }
                }
            }
        }

        MessageQueueElement mqeNewNode = new MessageQueueElement();
        mqeNewNode.lTrackingNumber = Utilities.genUniqueID();
        mqeNewNode.tm = tm;
        mqeNewNode.lWhenPulled = 0;
        mqeNewNode.lWhenProcessed = 0;
        mqeNewNode.lWhenExpired = 0;
        mqeNewNode.lWhenRejected = 0;
        // Setting the expected pull time to now makes the new element dispatchable at once.
        mqeNewNode.lExpectedPullMs = stfTimer.getCurrentTime();
        mqeNewNode.lWhenQueued = stfTimer.getCurrentTime();
        mqeNewNode.iTimesPulled = 0;

        // Add the message to the queue
        synchronized (malActiveMsgs) {
            // The element is in the list before the add event is recorded and waiters are
            // notified, so a woken waiter can find it.
            malActiveMsgs.add(mqeNewNode);
            updateSequenceNum();
        }
        mqeNewNode.recentActivityText = "Chained";

        // Persist the object if appropriate
        if (bRecordEvent) sqeWriter.recordEvent(this, mqeNewNode, 1);

        // Notify any waiting threads that there is a new msg available
        notifyAddWaiters();

        return mqeNewNode;
    }

     /**
     * Allows the caller to prune a message from active container and move it temporarily to recent
     *
     * @param mqe The mqe we want to remove
     */
    private void removeMesageNode(MessageQueueElement mqe) {

        // Remove its respective active records
        synchronized (malActiveMsgs) {
            // Removal and the sequence bump happen under the same lock, so the counter moves with
            // the list contents.
            malActiveMsgs.remove(mqe);
            updateSequenceNum();
        }

        // Keep a short-lived record of the removed node for diagnostics
        malRecentMsgs.add(mqe, MAX_RECENT_LIST_EXPIRATION_MS);
        while (malRecentMsgs.size() > MAX_RECENT_LIST_SIZE) malRecentMsgs.remove(0);
    }

    /**
     * Adds the specified raw msg wrapper to the queue.
     *
     * @param mqe         The raw msg wrapper we want to add
     * @param bRecordEvent If TRUE we add an event to the "to be persisted" event queue.
     * @throws Exception Any failure while recording the event
     */
    protected void chainRawMsgNode(MessageQueueElement mqe, boolean bRecordEvent) throws Exception {

        // Add it to the queue.
        synchronized (malActiveMsgs) {
            // There is no key check here. The caller supplies a fully built element, with its own
            // tracking number and timestamps, and it is counted as chained rather than added.
            malActiveMsgs.add(mqe);
            updateSequenceNum();
        }
        mqe.recentActivityText = "Chained";

        mtmLastRelevantAction = "Chained";
        mstrLastRelevantMsgProfile = mqe.tm.getMessageProfile() + " [" + (mqe.lTrackingNumber % 10000000) + "]";
        mlTotalChained = mlTotalChained + 1;

        // Persist the object if appropriate
        if (bRecordEvent) sqeWriter.recordEvent(this, mqe, 1);

        // Notify any waiting threads that there is now a new msg available
        notifyAddWaiters();
    }

    /**
     * Returns a vector containing messages currently actively chained in this message queue
     */
    protected Vector getActiveMsgs() {
        synchronized (malActiveMsgs) {
            // The copy is taken under the lock, so callers can iterate it without holding the lock
            // or seeing later changes.
            return new Vector(malActiveMsgs);
        }
    }

    /**
     * Locates the nodal entry associated with the specified message
     *
     * @param tm The message we are searching for
     * @return The appropriate MessageQueueElement node
     */
    public MessageQueueElement getNodeForMsg(TransportMsg tm) {
        MessageQueueElement tn = null;

        if (tm == null) {
            return null;
        }

        // Note: This is an unreliable method of retrieval considering message pull containers could
        // be modified asynchronously while we are doing this
        for (int i = 0; i < malActiveMsgs.size(); i++) {
            // This is an unreliable way to access elements but we need to eat the exception until we find
            // a better way
            try {
                // The scan is not synchronized. If the list shrinks mid-scan, the search ends with
                // null instead of throwing.
                tn = (MessageQueueElement) malActiveMsgs.get(i);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
            // The first element with a matching trace ID wins.
            if (tn.tm.getTraceID() == tm.getTraceID()) {
                return tn;
            }
        }
        return null;
    }

    /**
     * Wrapper method for simplicity's sake - populates a null parameter for {@link #pullNextMessage(MessageQueuePreviewListener)}
     *
     * @throws Exception If pulled call internally fails
     */
    public TransportMsg pullNextMessage() throws Exception {
        return pullNextMessage(null);
    }

    /**
     * Returns the next available message that is ready to be processed (NULL if there is nothing waiting)
     * <p/>
     * Any TransportMsg that is returned stays in the active container, marked as pulled, until the caller issues back a
     * status update for the specified message.
     *
     * @param preview
     * @return The next message that is "ready to fire" (if any), otherwise NULL
     */
    public TransportMsg pullNextMessage(MessageQueuePreviewListener preview) throws Exception {

        // Nothing queued, nothing to pull
        if (malActiveMsgs.size() == 0) {
            // This is a cheap early exit that skips the scan when the list is empty.
            return null;
        }

        MessageQueueElement mqe = getNextDispatchableNode(preview);
        if (mqe == null) return null;

        // Got it, so we need to check it's expiration time
        long lNowTime = stfTimer.getCurrentTime();
        // An expiration timestamp of 0 means the message never expires. An expired candidate is
        // removed and null is returned even if other messages are ready, so callers must pull
        // again.
        if (mqe.tm.getExpirationTimestamp() != 0L && lNowTime >= mqe.tm.getExpirationTimestamp()) {
            mqe.recentActivityText = "Expired";
            markAsExpired(mqe.tm);
            return null;
        }

        // Good to go. Update the pull time
        // NOTE: We don't update the next pull time because that is specifically set by caller
        mqe.lWhenPulled = stfTimer.getCurrentTime();
        mqe.iTimesPulled = mqe.iTimesPulled + 1;

        // History is only appended to messages that already carry some history.
        if (mqe.tm.getHistorySize() > 0) {
            mqe.tm.recordHistory("Pulled from queue <" + getName() + ">", 5);
        }

        updateSequenceNum();
        mqe.recentActivityText = "Pulled";
        mtmLastRelevantAction = "Pulled";
        mstrLastRelevantMsgProfile = mqe.tm.getMessageProfile() + " [" + (mqe.lTrackingNumber % 10000000) + "]";
        mlTotalPulled = mlTotalPulled + 1;
        sqeWriter.recordEvent(this, mqe, 3);

        mlog.finer("Msg pulled from queue '" + getName() + "': " + org.drarimex.transport.common.Utilities.getMessageDump(mqe.tm));

        // The pull count is copied onto the message so the caller can see how many attempts have
        // been made.
        mqe.tm.setTimesPulled(mqe.iTimesPulled);
        return mqe.tm;
    }

    /**
     * Locates the next dispatchable message in this queue, if any.
     *
     * @param preview This optional parameter, which if populated, may be called to permit the dispatcher to skip
     *                over more intricate logic to determine if the message will be marked if pulled is called.
     * @return The message queue element that may be dispatched, if any. Otherwise: null
     */
    protected MessageQueueElement getNextDispatchableNode(MessageQueuePreviewListener preview) {
        MessageQueueElement mqeEarliest = null;

        long lNowTime = stfTimer.getCurrentTime();

        // Scan the active messages for the ready one with the earliest expected pull time
        for (int i = 0, iSize = malActiveMsgs.size(); i < iSize; i++) {

            // This is an unsynchronized snapshot of the msg container, so there is a chance some of these
            // messages will no longer be there - catch an exception if we ever get out of bounds
            MessageQueueElement mqe;
            try {
                mqe = (MessageQueueElement) malActiveMsgs.get(i);
                if ( mqe == null) {
                    return mqeEarliest;
                }
            } catch (IndexOutOfBoundsException e) {
                return mqeEarliest;
            }

            // Ignore messages already pulled or rejected
            if (mqe.lWhenPulled == 0 && mqe.lWhenRejected == 0) {

                // Skip to the next msg if this one isn't ready to fire ("ready to fire" is determined by the caller using
                // the preview parameter
                if (preview != null && !preview.readyForMessage(mqe.tm)) continue;

                if (lNowTime >= mqe.lExpectedPullMs) {
                    if (mqeEarliest == null) {
                        mqeEarliest = mqe;
                    } else if (mqe.lExpectedPullMs < mqeEarliest.lExpectedPullMs) {
                        mqeEarliest = mqe;
                    }
                }
            }
        }

        return mqeEarliest;
    }

    /**
     * This method is used to mark a message that has been completely processed
     *
     * @param tm The message we want to mark as processed
     * @throws Exception
     */
    public void markAsProcessed(TransportMsg tm) throws Exception {

        MessageQueueElement mqe = getNodeForMsg(tm);

        // This public call could get interfered with by another thread (other than processed), but
        // it's not our responsibility to check for this
        if (mqe != null) {

            // We no longer need the message sitting in active memory
            removeMesageNode(mqe);

            long lNowTime = stfTimer.getCurrentTime();

            // Mark the msg events
            mqe.recentActivityText = "Processed";
            mqe.lWhenProcessed = lNowTime;
            mlog.finer("Msg marked as processed from queue '" + getName() + "': " + tm.getMessageProfile());

            // Track the time between pull and processing, keeping only the last 10 samples for the average
            Long whScheduled = new Long(lNowTime - mqe.lWhenPulled);
            // The sample is the time between pull and processing. Only the last 10 samples are
            // kept for getAvgProcessingTime.
            mvProcessingTime.add(whScheduled);
            while (mvProcessingTime.size() > 10) mvProcessingTime.remove(0);

            mtmLastRelevantAction = "Processed";
            mstrLastRelevantMsgProfile = mqe.tm.getMessageProfile() + " [" + (mqe.lTrackingNumber % 10000000) + "]";
            mlTotalProcessed = mlTotalProcessed + 1;
            sqeWriter.recordEvent(this, mqe, 5);
        }
    }

    /**
     * This method is used to mark a message that is no longer valid
     *
     * @param tm
     * @throws Exception
     */
    public void markAsExpired(TransportMsg tm) throws Exception {

        // Ensure message is in container, then remove it
        MessageQueueElement mqe = getNodeForMsg(tm);

        if (mqe != null) {

            removeMesageNode(mqe);

            mqe.recentActivityText = "Expired";
            mqe.lWhenExpired = stfTimer.getCurrentTime();
            mlog.finer("Msg expired from queue '" + getName() + "': " + tm.getMessageProfile());
            mtmLastRelevantAction = "Expired";
            mstrLastRelevantMsgProfile = mqe.tm.getMessageProfile() + " [" + (mqe.lTrackingNumber % 10000000) + "]";
            mlTotalExpired = mlTotalExpired + 1;

            // Record the expiration event
            sqeWriter.recordEvent(this, mqe, 2);
        }
    }

    /**
     * Marks the specified message as pulled but not processed (needs to be re-fired in the future)
     * <p/>
     * If the caller passes in a message that is not found in the active queue, nothing is changed.
     *
     * @param tm The message that needs to be marked for reprocessing
     * @throws Exception Any failure while recording the event
     */
    public void markForReprocessing(TransportMsg tm) throws Exception {

        if (tm.getHistorySize() > 0) {
            // History is recorded even when the message is not found in this queue.
            tm.recordHistory("Marked for reprocessing in queue <" + getName() + ">", 5);
        }

        MessageQueueElement mqe = getNodeForMsg(tm);

        if ( mqe != null) {

            // Reschedule the next pull, prorated by the number of times the message has been pulled
            mqe.lExpectedPullMs = stfTimer.getCurrentTime() + Utilities.computeProratedInterval(2L, 60000L, 3000L, 1L, mqe.iTimesPulled);

            // The pull time MUST be set back to zero
            mqe.lWhenPulled = 0;
            // Without resetting lWhenPulled above, getNextDispatchableNode would skip this element
            // forever.
            mqe.recentActivityText = "Marked-Reprocess";
            mlog.finer("Msg marked for reprocessed in queue '" + getName() + "': " + tm.getMessageProfile());

            updateSequenceNum();
            sqeWriter.recordEvent(this, mqe, 6);
            mlTotalMarkedForReprocess = mlTotalMarkedForReprocess + 1;
        }
    }

    /**
     * This method is called when a message is rejected by some other system entity. The message is removed from the
     * active queue (if present) and the rejection is recorded.
     *
     * @param tm The message that has been rejected by the system
     * @throws Exception Any failure while recording the event
     */
    public void rejectMessage(TransportMsg tm) throws Exception {

        MessageQueueElement mqe = getNodeForMsg(tm);

        if (mqe != null) {
            // lWhenRejected is set before the move to the recent list, so the dump shows the
            // element in state R.
            mqe.lWhenRejected = stfTimer.getCurrentTime();
            removeMesageNode(mqe);
        } else {
            // Not in queue - set up a new node for event recording
            mqe = new MessageQueueElement();
            mqe.lTrackingNumber = Utilities.genUniqueID();
            mqe.tm = tm;
            mqe.lWhenRejected = stfTimer.getCurrentTime();
        }

        // Record the rejection event
        sqeWriter.recordEvent(this, mqe, 4);
        mqe.recentActivityText = "Rejected";

        mtmLastRelevantAction = "Rejected";
        mstrLastRelevantMsgProfile = mqe.tm.getMessageProfile() + " [" + (mqe.lTrackingNumber % 10000000) + "]";

        mlTotalRejected = mlTotalRejected + 1;
    }

    /**
     * Returns TRUE if at least one message is currently immediately ready to be pulled. Also records the time of this check.
     *
     * @return TRUE if there are 1+ messages ready to be returned if pullNextMessage is called, otherwise false
     */
    public boolean areMessagesPending() {
        // Only this overload stamps lastCheckTime, which the diagnostic text reports as "Last
        // check".
        lastCheckTime = stfTimer.getCurrentTime();
        return areMessagesPending(null);
    }

    /**
     * Returns TRUE if at least one message is currently immediately ready to be pulled.
     *
     * @param preview Optional listener so caller can programmatically specify whether or not a message is suitable
     * @return TRUE if there are 1+ messages ready to be returned if pullNextMessage is called, otherwise false
     */
    public boolean areMessagesPending(MessageQueuePreviewListener preview) {

        if (malActiveMsgs.size() == 0) {
            return false;
        } else {
            MessageQueueElement mqe = this.getNextDispatchableNode(preview);
            return mqe != null;
        }

    }

    /**
     * Synchronously waits until a message becomes available
     */
    public void waitForMessage() {
        // This loops until a message is ready and has no time limit. The 5 ms wait timeout also
        // catches messages that become due purely by time, since nothing signals the monitor for
        // those.
        while (!areMessagesPending()) {
            synchronized (strWaitObjectForAdd) {
                try {
                    // Interrupts are swallowed, so an interrupt does not end this wait.
                    strWaitObjectForAdd.wait(5);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * This method will wait until the earlier of a) when a message is ready in the queue or b) the time requested elapses
     *
     * @param lMaxWaitTime The maximum time in milliseconds to wait before returning a result
     */
    public void waitForMessage(long lMaxWaitTime) {
        waitForMessage(null, lMaxWaitTime);
    }

    /**
     * This method will wait until a suitable message becomes available (or elapsed time passes).
     *
     * @param preview      This optional parameter, which if populated, may be called to permit the dispatcher to skip over more intricate
     *                     logic to determine if the message will be marked if pulled is called.
     * @param lMaxWaitTime The maximum time in milliseconds to wait before returning a result
     */
    public void waitForMessage(MessageQueuePreviewListener preview, long lMaxWaitTime) {

        // Poll until a message is pending or the wait time has elapsed
        long lDelayExpire = System.currentTimeMillis() + lMaxWaitTime;
        // The deadline uses System.currentTimeMillis, not stfTimer. A wait of 0 or less checks
        // once and returns. A value near Long.MAX_VALUE overflows the deadline, so the call also
        // returns after one check.
        while (!areMessagesPending(preview) && System.currentTimeMillis() < lDelayExpire) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Unlike the unbounded wait, an interrupt ends this wait early.
                return;
            }
        }
    }

    /**
     * This method will eliminate all of the messages currently sitting in this queue
     *
     * @throws java.lang.Exception Any failure while recording the clear event
     */
    public void clear() throws Exception {

        synchronized (malActiveMsgs) {
            // Cleared messages do not go to the recent list and get no per-message events. Only
            // the single clear event with a null element is recorded.
            malActiveMsgs.clear();
            updateSequenceNum();
        }

        // The clear event carries a null element, as does the open event recorded in init.
        sqeWriter.recordEvent(this, null, 8);
    }

    /**
     * Returns the average time in milliseconds (of last 10 runs) for processing this message queue
     *
     * @return 0 if no sample data has been collected, otherwise returns average over last 10 sample sets
     */
    public long getAvgProcessingTime() {
        if (mvProcessingTime.size() == 0) {
            return 0;
        } else {
            synchronized (mvProcessingTime) {
                long lScheduledTime = 0;
                for (int i = 0; i < mvProcessingTime.size(); i++) {
                    lScheduledTime = lScheduledTime + (Long) mvProcessingTime.elementAt(i);
                }
                // Integer division truncates, e.g. samples 10 and 15 average to 12.
                return lScheduledTime / mvProcessingTime.size();
            }
        }
    }

    /**
     * Returns the in memory queue event writer for this container class
     *
     * @return The System wide event logger accessible by other classes
     */
    public static MemoryMsgQueueEventWriter getEventWriter() {
        return sqeWriter;
    }

    /**
     * Generates a human readable report of the queue and its contents. Used for debugging only.
     *
     * @return Suitably formatted output
     */
    public String getDiagnosticText() {
        String strOutput = "";
        String nl = FieldFormatter.newLine;

        strOutput += nl + "  Name:           " + this.getName();
        strOutput += nl + "  Class:          " + org.drarimex.transport.common.Utilities.getUnqualifiedClass(this.getClass());
        strOutput += nl + "  Current time:   " + new Date(stfTimer.getCurrentTime()).toString();
        strOutput += nl + "  Last mod:       " + new Date(mlSequenceNumLastChangeTime).toString();
        strOutput += nl + "  Last check:     " + new Date(lastCheckTime).toString();
        strOutput += nl + "  Mod count:      " + mlSequenceNum;
        MemoryMsgQueueEventWriter.EventListener qrInfo = sqeWriter.getInfoForQueue(this);
        // The pending event count is n/a when the writer holds no entry for this queue.
        strOutput += nl + "  Pending events: " + (qrInfo == null ? "n/a" : qrInfo.vEvents.size());
        strOutput += nl + "  Avg Proc. Time: " + this.getAvgProcessingTime();
        strOutput += nl + "";
        strOutput += nl + "  Total msgs added:  " + mlTotalAdded;
        strOutput += nl + "  Total chained:     " + mlTotalChained;
        strOutput += nl + "  Total expired:     " + mlTotalExpired;
        strOutput += nl + "  Total pulled:      " + mlTotalPulled;
        strOutput += nl + "  Total rejected:    " + mlTotalRejected;
        strOutput += nl + "  Total processed:   " + mlTotalProcessed;
        strOutput += nl + "  Total remarked:    " + mlTotalMarkedForReprocess;
        strOutput += nl + "  Last relevant action: " + (mtmLastRelevantAction == null ? "n/a" : mtmLastRelevantAction);
        strOutput += nl + "  Last relevant msg:    " + (mstrLastRelevantMsgProfile == null ? "n/a" : mstrLastRelevantMsgProfile);

        // Dump the active msgs
        strOutput += nl;
        strOutput += nl + "  [Current Contents]";
        if (malActiveMsgs.size() == 0) {
            strOutput += nl;
            strOutput += nl + "    No messages currently in queue";
        } else {
            // The dump works on a copy of the active list rather than on the live container.
            ArrayList alActive = (ArrayList) malActiveMsgs.clone();
            strOutput += nl + dumpQueueContents(alActive);
        }

        // Dump the recent msgs but only if we have something
        if (malRecentMsgs.size() > 0) {
            strOutput += nl;
            strOutput += nl + "  [Recent Contents]";
            strOutput += nl + dumpQueueContents(malRecentMsgs);
        }

        return strOutput;
    }

    /**
     * Dumps out a human readable listing of the given message queue elements
     *
     * @param alActive Collection of message queue elements
     * @return The message queue contents formatted in userland readable form
     */
    private String dumpQueueContents(Collection alActive) {
        String strOutput = "";
        String nl = FieldFormatter.newLine;

        strOutput += nl + "    TraceID WhenQueued                PullCount Next Pull  Expiration State Recent Activity      Message";
        strOutput += nl + "    ======= ========================= ========= ========== ========== ===== ==================== ==========================================================================================";

        SimpleDateFormat sdf = new SimpleDateFormat("EEE M/d/y HH:mm:ss z");
        for (Iterator iterator = alActive.iterator(); iterator.hasNext();) {
            MessageQueueElement mqe = (MessageQueueElement) iterator.next();
            strOutput += nl + "    ";
            strOutput += FieldFormatter.pad(mqe.lTrackingNumber % 10000000, 7);
            strOutput += " ";
            strOutput += FieldFormatter.pad(sdf.format(new Date(mqe.lWhenQueued)), 25);
            strOutput += " ";
            strOutput += FieldFormatter.pad(mqe.iTimesPulled, 9);
            strOutput += " ";

            // Next pull time
            long lTimeTilFire = mqe.lExpectedPullMs - stfTimer.getCurrentTime();
            strOutput += FieldFormatter.pad(lTimeTilFire + "ms", 10);
            strOutput += " ";

            // Expiration test
            if (mqe.tm.getExpirationTimestamp() != 0) {
                long lTimeToExpire = mqe.tm.getExpirationTimestamp() - stfTimer.getCurrentTime();
                strOutput += FieldFormatter.pad(lTimeToExpire + "ms", 10);
            } else {
                strOutput += FieldFormatter.pad("-", 10);
            }
            strOutput += " ";

            // State
            String strState = "";
            // The state letters can combine: P pulled, E expired, R rejected, X processed.
            if (mqe.lWhenPulled != 0) strState += "P";
            if (mqe.lWhenExpired != 0) strState += "E";
            if (mqe.lWhenRejected != 0) strState += "R";
            if (mqe.lWhenProcessed != 0) strState += "X";
            strOutput += FieldFormatter.pad(strState, 5);
            strOutput += " ";

            strOutput += FieldFormatter.pad(mqe.recentActivityText, 20);
            strOutput += " ";

            // Profile
            strOutput += mqe.tm.getMessageProfile();
            strOutput += " ";
        }
        return strOutput;
    }

    public static void main(String[] args) {

    }
}
