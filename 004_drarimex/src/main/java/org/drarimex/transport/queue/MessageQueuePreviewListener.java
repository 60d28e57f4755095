/*
 * Lets a caller answer, per message, whether it is ready.
 */
package org.drarimex.transport.queue;

import org.drarimex.transport.msg.TransportMsg;

public interface MessageQueuePreviewListener
{
   public boolean readyForMessage(TransportMsg tm);
} // interface MessageQueuePreviewListener
