/*
 * Per-message-class counters of sends, replies and summed round-trip milliseconds.
 */
package org.drarimex.client.util.loadsim.action;

public class MsgPerformanceData
{
    public String msgClassName = null;

    public long totalSent = 0;
    public long totalReplies = 0;
    public long totalRPCTime = 0;
}
