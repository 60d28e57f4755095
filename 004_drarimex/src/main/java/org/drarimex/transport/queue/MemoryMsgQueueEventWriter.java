package org.drarimex.transport.queue;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.Utilities;

/**
* Class to asynchronously write events (currently only for <code>MemoryMsgQueue</code>s).
*/
public class MemoryMsgQueueEventWriter extends Thread
{
   public static final int EVENT_MSG_ADDED                  = 1;  // A message was added
   public static final int EVENT_MSG_EXPIRED                = 2;  // A message is expiring
   public static final int EVENT_MSG_PULLED                 = 3;  // A message is being pulled
   public static final int EVENT_MSG_REJECTED               = 4;  // A message is being rejected
   public static final int EVENT_MSG_PROCESSED              = 5;  // A message is being processed
   public static final int EVENT_MSG_MARKED_FOR_REPROCESS   = 6;
   public static final int EVENT_QUEUE_OPENED               = 7;  // The queue being opened/listened-to
   public static final int EVENT_QUEUE_CLEARED              = 8;  // The queue is being cleared

   /**
    * Shared by all queues and listeners; each recordEvent takes the next value, starting at 1.
    */
   private static long     slNextEventID = 1;

   // Queues for which events are only written by the flusher thread
   private Vector          mvLazyWriteQueues;

   // A Vector of our Event Listeners
   private Vector          mvEventListeners;

   // An ArrayList of tracking numbers 'blocked' by a message within the "interval" period
   private ArrayList       malBlocked;

   /**
   * Creates this instance of the event writer.
   */
   MemoryMsgQueueEventWriter()
   {
      mvLazyWriteQueues = new Vector();
      mvEventListeners = new Vector();
      malBlocked = new ArrayList(128);
      // The flusher thread runs behind the threads that record events.
      setPriority(Thread.MIN_PRIORITY);
      setName(Utilities.getUnqualifiedClass(getClass()));
   } // MemoryMsgQueueEventWriter()

   /**
   * Informs the Event Writer that lazy write is acceptable for the specified queue.
   */
   public void setLazyWriteAllowed(MemoryMsgQueue mq, boolean bAllowed)
   {
      // Allowed queues are not flushed by recordEvent; the run() loop delivers their events and
      // honours intervals.
      if (bAllowed)
         mvLazyWriteQueues.add(mq);
      else
         mvLazyWriteQueues.remove(mq);
   } // setLazyWriteAllowed()

   /**
    * A null interval table means no event is ever held back. Keys are Integer event codes and
    * values are Long delays in ms.
    */
   public void addListener(MemoryMsgQueue mq, MemoryMsgQueueEventListener el, Hashtable htIntervals)
   {
      EventListener evLstn = new EventListener();
      evLstn.mq = mq;
      evLstn.el = el;
      evLstn.vEvents = new Vector();
      if (htIntervals == null)
         evLstn.htIntervals = new Hashtable();
      else
         evLstn.htIntervals = htIntervals;
      mvEventListeners.add(evLstn);
   } // addListener()

   /**
   * Removes all event listeners matching this object regardless of queue.
   */
   public void removeListener(MemoryMsgQueueEventListener el)
   {
      EventListener evLstn;
      synchronized (mvEventListeners)
      {
         // Walks backwards so removing by index does not skip the next entry.
         for (int i = mvEventListeners.size() - 1; i >= 0; i--)
         {
            evLstn = (EventListener) mvEventListeners.elementAt(i);
            if (evLstn.el == el)
               mvEventListeners.remove(i);
         } // for all event listeners
      } // synchronized
   } // removeListener()

   /**
    * Scans from the end, so when several entries match, the most recently added one is returned.
    */
   public EventListener getInfoForListener(MemoryMsgQueueEventListener el)
   {
      EventListener evLstn;
      synchronized (mvEventListeners)
      {
         for (int i = mvEventListeners.size() - 1; i >= 0; i--)
         {
            evLstn = (EventListener) mvEventListeners.elementAt(i);
            if (evLstn.el == el)
               return evLstn;
         } // for all event listeners
         return null;
      } // synchronized
   } // getInfoForListener()

   /**
    * Returns only the most recently added listener entry for the queue.
    */
   public EventListener getInfoForQueue(MemoryMsgQueue mq)
   {
      EventListener evLstn;
      synchronized (mvEventListeners)
      {
         for (int i = mvEventListeners.size() - 1; i >= 0; i--)
         {
            evLstn = (EventListener) mvEventListeners.elementAt(i);
            if (evLstn.mq == mq)
               return evLstn;
         } // for all event listeners
         return null;
      } // synchronized
   } // getInfoForQueue()

   /**
    * The same EventInfo is queued for every listener of the queue. New events go in at index 0, so
    * each vEvents is newest-first.
    */
   public void recordEvent(MemoryMsgQueue mq, MessageQueueElement mqe, int iEventCode)
      throws Exception
   {
      EventInfo ei = new EventInfo();
      synchronized (MemoryMsgQueueEventWriter.class) { ei.lEventNum = slNextEventID++; }
      ei.mq = mq;
      ei.mqe = mqe;
      ei.iEventCode = iEventCode;
      ei.lWhenQueued = System.currentTimeMillis();
      EventListener ev;
      synchronized (mvEventListeners)
      {
         for (int i = mvEventListeners.size() - 1; i >= 0; i--)
         {
            ev = (EventListener) mvEventListeners.elementAt(i);
            if (ev.mq == mq)
               ev.vEvents.insertElementAt(ei, 0);
         } // for
      } // synchronized
      // Unless lazy write is allowed, events are delivered now on the caller's thread, intervals
      // are ignored, and listener exceptions reach the caller.
      if (!mvLazyWriteQueues.contains(mq))
         flush(mq, false, true);
   } // recordEvent()

   public void recordEventQuietly(MemoryMsgQueue mq, MessageQueueElement mqe, int iEventCode)
   {
      try
      {
         recordEvent(mq, mqe, iEventCode);
      }
      catch (Exception e)
      {
         System.out.println("Unexpected error in recordEventQuietly()");
         System.out.println(e.toString());
      }
   } // recordEventQuietly()

   /**
    * A null queue flushes every listener. With intervals there is a single pass; without them,
    * passes repeat until the listener has no events left.
    */
   public void flush(MemoryMsgQueue mq, boolean bWithIntervals, boolean bThrowEx)
      throws Exception
   {
      EventListener ev;
      synchronized (mvEventListeners)
      {
         for (int i = mvEventListeners.size() - 1; i >= 0; i--)
         {
            ev = (EventListener) mvEventListeners.elementAt(i);
            if (mq == ev.mq || mq == null)
            {
               if (bWithIntervals)
                  triggerPendingEvents(ev,  bWithIntervals, bThrowEx);
               else
               {
                  int iPrevRemaining, iNewRemaining;
                  while (ev.vEvents.size() > 0)
                  {
                     iPrevRemaining = ev.vEvents.size();
                     triggerPendingEvents(ev,  bWithIntervals, bThrowEx);
                     iNewRemaining = ev.vEvents.size();
                     // A pass that removed nothing waits 5ms before the next try.
                     if (iNewRemaining > 0 && iPrevRemaining == iNewRemaining)
                        try { Thread.sleep(5); } catch (InterruptedException ie) { }
                  } // while current not empty
               } // else not honoring intervals
            } // if queue passed in == current queue, or queue passed in is null
         } // for
      } // synchronized
   } // flush

   public void flushQuietly(MemoryMsgQueue mq, boolean bWithIntervals)
   {
      try
      {
         flush(mq, bWithIntervals, false);
      }
      catch (Exception e)
      {
         System.out.println("Unexpected error in flushAll()");
         System.out.println(e.toString());
      }
   } // flushQuietly

   public void flushAll(boolean bWithIntervals)
   {
      flushQuietly(null, bWithIntervals);
   } // flushAll()

   /**
    * Synchronized on this because malBlocked is shared by every pass.
    */
   private synchronized void triggerPendingEvents(EventListener ev, boolean bWithIntervals,
      boolean bThrowEx) throws Exception
   {
      // Filled with tracking numbers whose events are still waiting for their interval
      malBlocked.clear();
      EventInfo ei;
      Long lTrackingKey;
      synchronized (ev.vEvents)
      {
         // Walks from the end, so the oldest event is delivered first. Removing the current
         // element leaves the lower indices valid.
         for (int i = ev.vEvents.size() - 1; i >= 0; i--)
         {
            ei = (EventInfo) ev.vEvents.elementAt(i);

            if (ei.mqe != null) // null = notify only
            {
               lTrackingKey = new Long(ei.mqe.lTrackingNumber);
               // Once an event for a message is held back, its later events wait too, so each
               // message's events stay in order.
               if (malBlocked.contains(lTrackingKey))
                  continue;
            }
            else
            {
               // Notify-only events wait while any message events are blocked
               if (malBlocked.size() > 0)
                  continue;
               lTrackingKey = null;
            }

            if (bWithIntervals)
            {
               Integer iEventCode = new Integer(ei.iEventCode);
               Long lInterval = (Long) ev.htIntervals.get(iEventCode);
               // For example, an event queued at 1000 with an interval of 500 is held until 1500.
               if (lInterval != null && System.currentTimeMillis() < ei.lWhenQueued +
                    lInterval.longValue())
               {
                  // A notify-only event still inside its interval ends this pass
                  if (lTrackingKey == null)
                     return;
                  
                  // Holds back the rest of this message's events for this pass.
                  malBlocked.add(lTrackingKey);
                  continue;
               } // if interval enforced and notification window not reached
            } // if honoring intervals
            
            try
            {
               switch (ei.iEventCode)
               {
                  case EVENT_MSG_ADDED:
                     ev.el.onMessageAdded(ei.mq, ei.mqe);
                     break;

                  case EVENT_MSG_EXPIRED:
                     ev.el.onMessageExpired(ei.mq, ei.mqe);
                     break;

                  case EVENT_MSG_PULLED:
                     ev.el.onMessagePulled(ei.mq, ei.mqe);
                     break;

                  case EVENT_MSG_REJECTED:
                     ev.el.onMessageRejected(ei.mq, ei.mqe);
                     break;

                  case EVENT_MSG_PROCESSED:
                     ev.el.onMessageProcessed(ei.mq, ei.mqe);
                     break;

                  case EVENT_MSG_MARKED_FOR_REPROCESS:
                     ev.el.onMessageMarkedForReprocess(ei.mq, ei.mqe);
                     break;

                  case EVENT_QUEUE_OPENED:
                     ev.el.onQueueOpened(ei.mq);
                     break;

                  case EVENT_QUEUE_CLEARED:
                     ev.el.onQueueCleared(ei.mq);
                     break;
               } // switch
            }
            catch (Exception e)
            {
               // The event is removed in finally even when the listener throws, so it is never
               // retried. The exception is rethrown only when bThrowEx is set.
               if (bThrowEx)
                  throw e;
            }
            finally
            {
               // Unknown event codes fall through the switch and are dropped here as well.
               ev.vEvents.remove(ei);
            }
         } // for all queued events on current queue
      } // synchronized
   } // triggerPendingEvents()

   /**
    * Polls every 25ms and honours intervals. flushAll reports exceptions instead of throwing them.
    */
   public void run()
   {
      int iSleepMs = 25;
      HeartbeatTracker hbt = new HeartbeatTracker("MemoryMsgQueueEventWriter Flusher Thread");
      hbt.setCurrentAction("Sleeping");
      while (!interrupted())
      {
         hbt.pulsate();
         if (mvEventListeners.size() > 0)
         {
            hbt.setCurrentAction("Flushing pending event(s)");
            flushAll(true);
            hbt.setCurrentAction("Sleeping");
         } // if one or more listeners active

         try { sleep(iSleepMs); } catch (InterruptedException e) { break; }
      } // while not interrupted
   } // run()

   /**
    * One registration of a listener on a queue. vEvents holds EventInfo objects, newest first.
    */
   static class EventListener
   {
      MemoryMsgQueue             mq;
      MemoryMsgQueueEventListener el;   // Any filters based on event type must be done by the listener
      Hashtable                  htIntervals;
      Vector                     vEvents;
   } // EventListener

   /**
    * One recorded event. A null mqe marks a notify-only event, which is not tied to a tracking
    * number.
    */
   static class EventInfo
   {
      long                       lEventNum;
      MemoryMsgQueue             mq;
      MessageQueueElement        mqe;
      int                        iEventCode;
      long                       lWhenQueued;
   } // EventInfo
} // class MemoryMsgQueueEventWriter
