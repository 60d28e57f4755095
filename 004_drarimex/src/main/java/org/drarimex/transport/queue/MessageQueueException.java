package org.drarimex.transport.queue;

/**
* Exception class used to notify callers that something's happened with a Message Queue.
*/
public class MessageQueueException extends Exception
{
   /**
    * Thrown by MessageQueue for unsupported operations and declared by init().
    */
   public MessageQueueException(String strMsg)
   {
      super(strMsg);
   } // constructor()
} // class MessageQueueException
