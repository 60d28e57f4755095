/*
 * Declares the callbacks for memory-queue events, in the same order as the event codes
 * MemoryMsgQueue hands its event writer (1 for added through 8 for cleared); each may throw.
 */
package org.drarimex.transport.queue;

interface MemoryMsgQueueEventListener {

    void onMessageAdded(MemoryMsgQueue theSender, MessageQueueElement mqe ) throws Exception;

    void onMessageExpired(MemoryMsgQueue theSender, MessageQueueElement mqe ) throws Exception;

    void onMessagePulled(MemoryMsgQueue theSender, MessageQueueElement mqe ) throws Exception;

    void onMessageRejected(MemoryMsgQueue theSender, MessageQueueElement mqe ) throws Exception;

    void onMessageProcessed(MemoryMsgQueue theSender, MessageQueueElement mqe ) throws Exception;

    void onMessageMarkedForReprocess(MemoryMsgQueue theSender, MessageQueueElement mqe ) throws Exception;

    /**
     * Queue-level events take no element, matching the null element that init and clear record.
     */
    void onQueueOpened(MemoryMsgQueue theSender ) throws Exception;

    void onQueueCleared(MemoryMsgQueue theSender ) throws Exception;
}
