/*
 * Supplies the current time in milliseconds for MessageQueue's shared timer.
 */
package org.drarimex.transport.queue;

public interface TimeFetcher
{
   public long getCurrentTime();
} // interface TimeFetcher
