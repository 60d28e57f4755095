/*
 * Holds one message's transfer figures as public mutable fields, with no behavior.
 */
package org.drarimex.transport.impl;

public class MessageTransferStats 
{
	public long traceId;
	public long transmissionLatency;
	public int physicalSize;
	public int logicalSize;
	public long transferTime;
}
