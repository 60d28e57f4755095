package org.drarimex.transport.queue;

/**
* Defines interface that object must implement to receive message queue update notifications.
**/
public interface MessageQueueChangeListener
{
   /**
    * Called from notifyAddWaiters while the queue holds the lock on its listener list.
    */
   public void onQueueContentChange(MessageQueue mqChanged);
} // interface MessageQueueChangeListener
