/*
 * Contract for sending transport messages, either one-way or as an operation request that blocks
 * until a correlated reply arrives, optionally with a timeout. It also reports connection
 * liveness.
 */
package org.drarimex.client.common;

import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportMsg;

public interface RPCClient {
    public CorrelatedReplyMsg sendMessageAndWait(OperationRequestMsg msgToSend) throws TransportException;
    public CorrelatedReplyMsg sendMessageAndWait(OperationRequestMsg msgToSend, long msecTimeoutWait) throws TransportException;
    public void sendMessage(TransportMsg msgToSend) throws TransportException;

    public long getSuggestedSendAndWaitTimeout();
    public boolean getIsConnectionAlive();
}
