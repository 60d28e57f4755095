/*
 * Abstract base for a named message queue that keeps running counters, weakly held change
 * listeners and a shared clock. Subclasses implement adding, pulling, marking, waiting and
 * clearing, and call notifyAddWaiters so that each live listener's onQueueContentChange runs with
 * this queue. clearAll walks a snapshot of the registry's queues and clears every one whose class
 * matches. The counters and the last profile and action strings are protected and read back
 * through plain getters.
 */
package org.drarimex.transport.queue;

import java.lang.ref.WeakReference;
import java.util.Vector;

import org.drarimex.transport.msg.TransportMsg;

/**
* This is the abstract base for anything that's a Message Queue.
*/
public abstract class MessageQueue
{
   private String         mstrQueueName;

   /**
    * Static, so it is shared by every queue, and setTimeFetcher replaces it for all queues at
    * once; the default reads the system clock in milliseconds.
    */
   protected static TimeFetcher     stfTimer = new TimeFetcher()
      {
         public long getCurrentTime()
         {
            return System.currentTimeMillis();
         }
      };
   /**
    * Holds WeakReferences to MessageQueueChangeListener objects, so registering here does not keep
    * a listener alive; entries whose listener was collected are dropped in notifyAddWaiters.
    */
   protected Vector       mvWaitForAdd;

   protected long         mlTotalAdded;
   protected long         mlTotalChained;
   protected long         mlTotalExpired;
   protected long         mlTotalPulled;
   protected long         mlTotalRejected;
   protected long         mlTotalProcessed;
   protected long         mlTotalMarkedForReprocess;
   protected String       mstrLastRelevantMsgProfile;
   protected String       mtmLastRelevantAction;


   protected MessageQueue()
   {
      mvWaitForAdd = new Vector();

      mlTotalAdded = 0;
      mlTotalChained = 0;
      mlTotalExpired = 0;
      mlTotalPulled = 0;
      mlTotalRejected = 0;
      mlTotalProcessed = 0;
      mlTotalMarkedForReprocess = 0;
      mstrLastRelevantMsgProfile = null;
      mtmLastRelevantAction = null;
   } // constructor()

   public static TimeFetcher getTimeFetcher()
   {
      return stfTimer;
   } // getTimeFetcher()

   public static void setTimeFetcher(TimeFetcher tf)
   {
      stfTimer = tf;
   } // setTimeFetcher()

   public String getName()
   {
      return mstrQueueName;
   } // getName()

   /**
   * Deletes the content of all queues that implement or extend the class hierarchy of the
   * input parameter.
   */
   public static void clearAll(Class cl) throws Exception
   {
      // getDefinedQueues returns a new Vector built from the registry's values, so clearing queues
      // while iterating cannot disturb the registry's table.
      Vector vMsgQueues = QueueRegistry.getDefinedQueues();
      MessageQueue mqCurr;
      for (int i = 0; i <  vMsgQueues.size(); i++)
      {
         mqCurr = (MessageQueue) vMsgQueues.elementAt(i);
         // isAssignableFrom matches the class itself and any subclass or implementer; for example,
         // clearAll(MessageQueue.class) clears every registered queue.
         if (cl.isAssignableFrom(mqCurr.getClass()) == true)
            mqCurr.clear();
      } // for
   } // clearAll

   /**
    * Static and always throws, so no queue type can support it through this method.
    */
   public static int releasePulledMsgs(String strHandle) throws MessageQueueException
   {
      throw new MessageQueueException("Operation not supported");
   } // releasePulledMsgs

   /**
    * Throws in this base; only a subclass that overrides it can reject messages.
    */
   public void rejectMessage(TransportMsg msg) throws Exception
   {
      throw new MessageQueueException("Operation not supported");
   } // rejectMessage

   protected void setName(String strQueueName)
   {
      mstrQueueName = strQueueName;
   } // setName

   /**
    * QueueRegistry.undefineQueue calls this just before dropping the queue from its table.
    */
   protected void undefine()
   {
      // Our derivative classes can override
   } // undefine

   /**
    * QueueRegistry calls this after setName, so getName is already valid during init; if it
    * throws, defineQueue and acceptQueue return null and register nothing.
    */
   protected abstract void init() throws MessageQueueException;

   protected void addChangeListener(MessageQueueChangeListener mcl)
   {
      // Adding the same listener twice stores two entries, and removeChangeListener removes only
      // the first match, so it would still be notified.
      mvWaitForAdd.add(new WeakReference(mcl));
   } // addChangeListener

   protected void removeChangeListener(MessageQueueChangeListener mcl)
   {
      synchronized (mvWaitForAdd)
      {
         MessageQueueChangeListener mclWeak;
         for (int i = 0; i < mvWaitForAdd.size(); i++)
         {
            // get() returns null once a listener has been collected; null never equals a live mcl,
            // so stale entries are skipped here and pruned later.
            mclWeak = (MessageQueueChangeListener) ((WeakReference) mvWaitForAdd.elementAt(i)).get();
            if (mclWeak == mcl)
            {
               mvWaitForAdd.remove(i);
               break;
            } // if
         } // for
      } // synchronized
   } // removeChangeListener

   protected void notifyAddWaiters()
   {
      WeakReference wr;

      synchronized (mvWaitForAdd)
      {
         // Iterates backwards so that remove(i) does not shift entries not yet visited. Callbacks
         // run while holding the lock on mvWaitForAdd, so removal from another thread waits until
         // every callback finishes.
         for (int i = mvWaitForAdd.size() -1 ; i >= 0; i--)
         {
            wr = (WeakReference) mvWaitForAdd.elementAt(i);
            MessageQueueChangeListener mcl = (MessageQueueChangeListener) wr.get();
            if (mcl != null)
               mcl.onQueueContentChange(this);
            else // Listener has been garbage collected
               mvWaitForAdd.remove(i);
         } // for
      } // synchronized
   } // notifyAddWaiters()

   public abstract void addMessage(TransportMsg tm) throws Exception;
   // Callers should defensively handle a null return
   public abstract TransportMsg pullNextMessage() throws Exception;
   public abstract TransportMsg pullNextMessage(MessageQueuePreviewListener mpl) throws Exception;
   public abstract void markAsProcessed(TransportMsg tm) throws Exception;
   public abstract void markForReprocessing(TransportMsg tm) throws Exception;
   public abstract void markAsExpired(TransportMsg tm) throws Exception;
   public abstract boolean areMessagesPending();
   public abstract boolean areMessagesPending(MessageQueuePreviewListener mpl);
   public abstract void waitForMessage();
   public abstract void waitForMessage(long lTimeoutMs) ;
   public abstract void clear() throws Exception;
   public abstract String getDiagnosticText();
   public abstract int getActiveMsgCount();

   public long getTotalAdded()
   {
      return mlTotalAdded;
   } // getTotalAdded

   public long getTotalChained()
   {
      return mlTotalChained;
   } // getTotalChained

   public long getTotalExpired()
   {
      return mlTotalExpired;
   } // getTotalExpired

   public long getTotalPulled()
   {
      return mlTotalPulled;
   } // getTotalPulled

   public long getTotalRejected()
   {
      return mlTotalRejected;
   } // getTotalRejected

   public long getTotalProcessed()
   {
      return mlTotalProcessed;
   } // getTotalProcessed

   public long getTotalMarkedForReprocess()
   {
      return mlTotalMarkedForReprocess;
   } // getTotalMarkedForReprocess

   public String getLastRelevantMsgProfile()
   {
      return mstrLastRelevantMsgProfile;
   } // getLastRelevantMsgProfile

   public String getLastRelevantAction()
   {
      return mtmLastRelevantAction;
   } // getLastRelevantAction()
} // class MessageQueue
