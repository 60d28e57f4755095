package org.drarimex.transport.queue;

import java.io.Serializable;

import org.drarimex.transport.msg.TransportMsg;

/**
* Class used to encapsulate data associated with a message while it is sitting in a queue.
*/
public class MessageQueueElement implements Serializable
{
   /**
    * lTrackingNumber keys the per-message event ordering in MemoryMsgQueueEventWriter. All fields
    * start at zero or empty.
    */
   public long          lTrackingNumber;
   public TransportMsg  tm;
   public long          lWhenQueued;
   public long          lWhenPulled;
   public long          lWhenProcessed;
   public long          lWhenExpired;
   public long          lWhenRejected;
   public long          lExpectedPullMs;
   public int           iTimesPulled;
   public String        recentActivityText;

   public MessageQueueElement()
   {
      lTrackingNumber = 0;
      tm = null;
      lWhenQueued = 0;
      lWhenPulled = 0;
      lWhenProcessed = 0;
      lWhenExpired = 0;
      lWhenRejected = 0;
      lExpectedPullMs = 0;
      iTimesPulled = 0;
      recentActivityText = "";
   }

} // class MessageQueueElement
