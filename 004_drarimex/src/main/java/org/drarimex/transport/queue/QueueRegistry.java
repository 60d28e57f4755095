/*
 * Keeps a static table from queue name to queue instance. defineQueue returns the queue already
 * registered under a name, or else creates one through the no-argument constructor, names it,
 * inits it and stores it. acceptQueue registers a caller-built instance and overwrites any entry
 * with the same name. undefineQueue removes a queue at once, after calling its undefine, or
 * schedules removal by name in an ExpirationVector. Defining, accepting or looking up a name
 * cancels a pending delayed removal, and each failure prints a message and returns null.
 */
package org.drarimex.transport.queue;

import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.ExpirationVectorTimeoutListener;
import org.drarimex.common.Utilities;

   public abstract class QueueRegistry
{
   private static Hashtable         mhtActiveQueues;
   private static ExpirationVector  undefinedQueues;

   static
   {
      mhtActiveQueues = new Hashtable();
      // When a scheduled name expires, the callback undefines it through the immediate overload
      // using the stored object's string.
      undefinedQueues = new ExpirationVector(new
         ExpirationVectorTimeoutListener()
         {
            public void onObjectExpired(Object o)
            {
               undefineQueue(o.toString());
            }
         });
   }

   public static synchronized MessageQueue defineQueue(Class cl, String strQueueName)
      throws MessageQueueException
   {
      if (strQueueName == null)
      {
         System.out.println("Internal error: Queue name cannot be null");
         return null;
      }

      // Cancels any delayed undefine of this name, so a queue being defined again is not removed
      // later.
      undefinedQueues.remove(strQueueName);
      MessageQueue mq = getQueue(strQueueName);
      if (mq != null)
         return mq;

      try
      {
         // cl needs an accessible no-argument constructor; if creation or init fails, the catch
         // returns null and the table is unchanged.
         MessageQueue mqToCreate = (MessageQueue) cl.newInstance();
         mqToCreate.setName(strQueueName);
         mqToCreate.init();
         mhtActiveQueues.put(strQueueName, mqToCreate);
         return mqToCreate;
      }
      catch (Exception e)
      {
         System.out.println("Internal error: Unable to initialize msg queue");
         System.out.println(Utilities.getStackTrace(e));
         return null;
      } // catch
   } // defineQueue()

   public static synchronized  MessageQueue acceptQueue(MessageQueue mq, String strQueueName)
   {
      if (strQueueName == null)
      {
         System.out.println("Internal error: Queue name cannot be null");
         return null;
      }

      undefinedQueues.remove(strQueueName);
      try
      {
         mq.setName(strQueueName);
         mq.init();
         // Overwrites any queue already stored under this name, whereas defineQueue returns the
         // existing one.
         mhtActiveQueues.put(strQueueName, mq);
         return mq;
      }
      catch (Exception e)
      {
         System.out.println("Internal error: Unable to initialize msg queue");
         System.out.println(Utilities.getStackTrace(e));
         return null;
      } // catch
   } // acceptQueue()

   public static MessageQueue getQueue(String strQueueName)
   {
      if (strQueueName == null)
      {
         System.out.println("Internal error: Queue '" + strQueueName + "' is not defined");
         return null;
      } // if no queue passed in

      // Even a plain lookup cancels a pending delayed undefine, so reading a queue keeps it
      // registered.
      undefinedQueues.remove(strQueueName);
      return (MessageQueue) mhtActiveQueues.get(strQueueName);
   } // getQueue()

   public static synchronized void undefineQueue(String strQueueName)
   {
      MessageQueue mq = getQueue(strQueueName);
      if (null != mq)
      {
         mq.undefine();
         undefinedQueues.remove(strQueueName);
         // Removes the entry under the queue's own name, which was set when it was defined or
         // accepted.
         mhtActiveQueues.remove(mq.getName());
      } // if found
   } // undefineQueue()

   public static synchronized void undefineQueue(String strQueueName, int iDelayMs)
   {
      // Synchronized is not just for this method, but for our Vector below
      synchronized (undefinedQueues)
      {
         // Removing first leaves the name with only one scheduled entry, using the latest
         // iDelayMs.
         if (undefinedQueues.contains(strQueueName))
            undefinedQueues.remove(strQueueName);

         undefinedQueues.add(strQueueName, iDelayMs);
      } // synchronized
   } // undefineQueue()

   public static Vector getDefinedQueues()
   {
      return new Vector(mhtActiveQueues.values());
   } // getDefinedQueues
} // class QueueRegistry
