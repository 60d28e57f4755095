package org.drarimex.transport.queue;

import java.util.ArrayList;
import java.util.Vector;

import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.Utilities;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

/**
* A class to multiplex - one or more source queue in -> one or more listener onMessageReceived()
* via a hidden separate internal thread (i.e. callers never need to invoke pullXXX() methods.
*/
public class MultiplexedMsgDistributor extends QueueChangeMultiplexer
{
   protected      Vector            mvMsgListeners;
   protected      MessageQueuePreviewListener previewListener = null;
   protected      Thread            dispatchDriver;
   /**
    * One static lock shared by all instances, so any change notification wakes every distributor
    * thread. new String gives an object distinct from the interned literal.
    */
   protected static String          syncChangesDetected = new String("SYNC");

   public MultiplexedMsgDistributor()
   {
      super();
      mvMsgListeners = new Vector();
      // Starts in the constructor, before start() registers any change listener; until then only
      // the 100ms timeout drives dispatch.
      dispatchDriver = new Thread()
         {
            public void run()
            {
               long lPass = 0;
               HeartbeatTracker hbt = new HeartbeatTracker("Multiplexed Message Distribution Thread");
               hbt.setCurrentAction("Initializing");
               while (!isInterrupted())
               {
                  hbt.pulsate();

                  hbt.setCurrentAction("Sleeping");
                  try
                  {
                     // A notify sent while this thread is busy dispatching is not remembered; the
                     // 100ms wait bounds the delay.
                     synchronized (syncChangesDetected)
                     {
                        // Wake on a change notification or after at most 100ms
                        syncChangesDetected.wait(100);
                     }
                  } // try
                  catch (InterruptedException ie) { break; }

                  hbt.setCurrentAction("Dispatching Messages");
                  lPass++;
                  distributeNewMessages();
               } // while not interrupted
            } // run()
         }; // Thread

      dispatchDriver.setName("Multiplexed Message Distribution Thread");
      dispatchDriver.setPriority(Thread.NORM_PRIORITY);
      dispatchDriver.start();
   } // constructor()

   public void addMsgListener(MessageListener ml)
   {
      mvMsgListeners.add(ml);
   } // addMsgListener()

   public void setPreviewListener(MessageQueuePreviewListener mpl)
   {
      previewListener = mpl;
   } // setPreviewListener()

   public boolean removeMsgListener(MessageListener ml)
   {
      return mvMsgListeners.remove(ml);
   } // removeMsgListener()

   public void onQueueContentChange(MessageQueue mqChanged)
   {
      synchronized (syncChangesDetected)
      {
         syncChangesDetected.notifyAll();
      } // synchronized
   } // onQueueContentChange()

   protected void distributeNewMessages()
   {
      ArrayList msgsToDispatch = new ArrayList();
      msgsToDispatch.clear();
      TransportMsg tm;

      try
      {
         MessageQueue queueCurr;
         for (int i = 0; i < mvQueuesToMonitor.size(); i++)
         {
            queueCurr = (MessageQueue) mvQueuesToMonitor.elementAt(i);
            if (queueCurr.getActiveMsgCount() != 0)
            {
               while (queueCurr.areMessagesPending(previewListener))
               {
                  tm = queueCurr.pullNextMessage(previewListener);
                  // A null message ends pulling from this queue even if messages were reported
                  // pending.
                  if (tm == null)
                     break;
                  msgsToDispatch.add(tm);
               } // while
            } // if messages in queue
         } // for
      } // try
      catch (Exception e)
      {
         // An exception stops pulling from the remaining queues, but messages already pulled are
         // still dispatched below.
         System.out.println("Unexpected error:");
         System.out.println(Utilities.getStackTrace(e));
      } // catch


      for (int i = 0; i < msgsToDispatch.size(); i++)
         distributeOneMessage((TransportMsg) msgsToDispatch.get(i));
   } // distributeNewMessages

   private void distributeOneMessage(TransportMsg tm)
   {
      // Every listener gets the same TransportMsg, in registration order. Adding or removing
      // listeners blocks until dispatch ends. A listener's exception is printed and the next
      // listener still gets the message.
      synchronized (mvMsgListeners)
      {
         for (int i = 0; i < mvMsgListeners.size(); i++)
         {
            try
            {
               ((MessageListener) mvMsgListeners.elementAt(i)).onMessageReceived(tm);
            }
            catch (Exception e)
            {
               System.out.println("Unexpected error:");
               System.out.println(Utilities.getStackTrace(e));
            }
         } // for
      } // synchronized
   } // distributeOneMessage()
} // class MultiplexedMsgDistributor
