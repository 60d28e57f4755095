package org.drarimex.transport.queue;

import java.util.Vector;

/**
* Class that both implements MessageQueueChangeListener and multiplexes a list of queues as well.
* Customizing this class primarily involves invoking {@link #addQueue} (your queues) in your derived
* constructor, then overriding/implementing {@link #onQueueContentChange} with something to do your
* processing based on one or more queues' content having changed (i.e. pull from one or more
* queues to determine actual state).
*/
public abstract class QueueChangeMultiplexer implements MessageQueueChangeListener
{
   protected  Vector    mvQueuesToMonitor;
   private    boolean   mbStarted;

   protected QueueChangeMultiplexer()
   {
      mvQueuesToMonitor = new Vector();
      mbStarted = false;
   } // constructor()

   /**
    * Throws if the name is not registered. Duplicate names are ignored. After start() the queue is
    * subscribed at once; before it, start() subscribes it.
    */
   public void addQueue(String strQueueName) throws Exception
   {
      MessageQueue mqCurr = QueueRegistry.getQueue(strQueueName);
      if (mqCurr == null)
         throw new Exception("Undefined queue: " + strQueueName);

      if (mvQueuesToMonitor.indexOf(mqCurr) < 0)
      {
         mvQueuesToMonitor.add(mqCurr);
         if (mbStarted)
            mqCurr.addChangeListener(this);
      } // if not already added
   } // addQueue()

   /**
   * Notification that a queue our instance belongs to has changed. Caller should determine
   * content and act on content state.
   *
   * @param mqChanged - the queue that changed
   */
   public abstract void onQueueContentChange(MessageQueue mqChanged);

   /**
    * Subscribes this object to every monitored queue.
    */
   public synchronized void start()
   {
      synchronized (mvQueuesToMonitor)
      {
         for (int i = 0; i < mvQueuesToMonitor.size(); i++)
            ((MessageQueue) mvQueuesToMonitor.elementAt(i)).addChangeListener(this);
      } // synchronized
      mbStarted = true;
   } // start()

   public synchronized void stop()
   {
      synchronized (mvQueuesToMonitor)
      {
         for (int i = 0; i < mvQueuesToMonitor.size(); i++)
            ((MessageQueue) mvQueuesToMonitor.elementAt(i)).removeChangeListener(this);
      } // synchronized
      mbStarted = false;
   } // stop()

   /**
    * mbStarted is left unchanged, so queues added later are still subscribed if start() has run.
    */
   public synchronized void clearQueues()
   {
      synchronized (mvQueuesToMonitor)
      {
         for (int i = 0; i < mvQueuesToMonitor.size(); i++)
            ((MessageQueue) mvQueuesToMonitor.elementAt(i)).removeChangeListener(this);
         mvQueuesToMonitor.clear();
      } // synchronized
   } // clearQueues()

   /**
    * Adding or chaining a message on any monitored queue changes the sum. For example, queues with
    * 5 added plus 2 chained and 3 added give 10.
    */
   protected long computeQueueSetVersionHash()
   {
      // Sum of added and chained counts across all monitored queues
      long lHash = 0;
      MessageQueue mqCurr;
      synchronized (mvQueuesToMonitor)
      {
         for (int i = 0; i < mvQueuesToMonitor.size(); i++)
         {
            mqCurr = (MessageQueue) mvQueuesToMonitor.elementAt(i);
            lHash += mqCurr.getTotalAdded() + mqCurr.getTotalChained();
         } // for
      } // synchronized
      return lHash;
   } // computeQueueSetVersionHash()
} // class QueueChangeMultiplexer
