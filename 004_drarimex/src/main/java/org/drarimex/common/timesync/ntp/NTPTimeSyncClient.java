/*
 * Estimates this machine's clock offset against the NTP server at addr by sending five requests
 * and feeding the replies to an NTPFilter. poll runs on the caller's thread and starts a receiver
 * thread that runs run on a fresh socket. poll waits up to 1.5 s after each send, and both threads
 * share filter, packetsReceived and sentStamps under this object's monitor. After sending, poll
 * closes the socket, processes the samples, and publishes Offset and Dispersion in milliseconds,
 * along with a status code, through the inherited notify methods.
 */
package org.drarimex.common.timesync.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.Vector;

import org.drarimex.common.timesync.generic.GenericTimeSyncClient;

/**
 * 基于NTP协议的采样客户端
 */
public class NTPTimeSyncClient
    extends GenericTimeSyncClient
    implements Runnable
{

    /**
     * Number of requests sent per poll, and also the number of accepted replies after which the
     * receiver stops.
     */
    private static final int		POLLS = 5;

    private DatagramSocket		sock;
    private NTPFilter			filter;
    private int				packetsReceived;
    private Thread			rxThread;
    /**
     * Eight-byte transmit stamps of requests still awaiting a reply; each accepted reply removes
     * its match.
     */
    private Vector			sentStamps = new Vector();

    /**
     * 校验回应数据包的来源、模式及原始时间戳
     */
    private boolean isExpectedReply(DatagramPacket packet, SNTPMsg msg)
    {
	// A reply must hold a full 48-byte message, come from port 123 of the polled address, and be
	// in server mode.
	if (packet.getLength() < 48 || packet.getPort() != 123
	    || !packet.getAddress().equals(addr)
	    || msg.getMode() != SNTPMsg.MODE_SERVER)
	{
	    return false;
	}

	byte[] origin = new byte[8];
	msg.getOriginateTime().toBytes(origin, 0);

	// The server echoes our transmit time as its originate time, so a byte-for-byte match ties the
	// reply to one of our requests; removing the match makes a repeat of the same reply fail this
	// check.
	for (int i = 0; i < sentStamps.size(); i++)
	{
	    if (Arrays.equals(origin, (byte[])sentStamps.elementAt(i)))
	    {
		sentStamps.removeElementAt(i);
		return true;
	    }
	}

	return false;
    }

    /**
     * NTP服务线程
     */
    public void run()
    {
	try
	{
	    int packets = 0;
	    // Kept in a local so this thread stays on its own socket even after a later poll replaces
	    // sock.
	    DatagramSocket	rxSock = sock;

	    while (packets < POLLS)
	    {
		NTPTimeStamp		destTime = new NTPTimeStamp();
		byte[]			input = new byte[96];

		// 构造接收消息对象
        	DatagramPacket		inbound =
		    new DatagramPacket(input, input.length);

		// 接收数据
		rxSock.receive(inbound);

		// 记录接收时间
		destTime.now();

		SNTPMsg		in = new SNTPMsg(inbound.getData());

		// Entered only after the blocking receive returns. poll holds the monitor except while it
		// waits, so a reply is recorded during a wait, and notifyAll ends that wait early.
		synchronized (this)
		{
		    if (!isExpectedReply(inbound, in))
		    {
			continue;
		    }

		    packetsReceived++;					// 接收数据次数加1
		    filter.addSample(in, destTime);
		    notifyAll();
		    packets++;
		}
	    }
	}
	catch (IOException e)
	{
	}
    }

    /**
     * 采样函数实现
     */
    public synchronized void poll()
    {
        filter = new NTPFilter();
	packetsReceived = 0;
	sentStamps.removeAllElements();

	// The sample state is reset before this check, so a poll with no address leaves an empty
	// filter and reports no status.
	if (addr == null) return;

	Status = 5;		// Synchronizing
	notifyStatusChange();

	// 发送数据包
	try
	{
	    sock = new DatagramSocket();

	    // Each poll starts a receiver bound to its own socket; an earlier one exits on its closed
	    // socket. As a daemon it does not keep the JVM alive.
	    rxThread = new Thread(this);
	    rxThread.setDaemon(true);
	    rxThread.start();

	    // wait releases the monitor so the receiver can record replies; it returns on notifyAll or
	    // after 1500 ms, which caps the waiting at about 7.5 s per poll.
	    for (int i = 0; i < POLLS; i++)
	    {
        	SNTPMsg			out = new SNTPMsg();
		out.getTransmitTime().now();
		byte[]			outBuf = out.toBytes();
		byte[]			stamp = new byte[8];
		out.getTransmitTime().toBytes(stamp, 0);
		sentStamps.addElement(stamp);
        	DatagramPacket		outbound =
		    new DatagramPacket(outBuf, outBuf.length, addr, 123);

		// 发出采样数据包
		sock.send(outbound);

		// 等待回应
		wait(1500);
	    }

	    // Closing the socket makes the receiver's blocking receive throw, which ends it if fewer
	    // than five replies arrived.
	    sock.close();
	}
	catch (IOException e)
	{
	    if (sock != null) sock.close();
	    Status = 3;		// IOException
	    notifyStatusChange();
	    return;
	}
	catch (SecurityException e)
	{
	    if (sock != null) sock.close();
	    Status = 4;		// SecurityException
	    notifyStatusChange();
	    return;
	}
	catch (InterruptedException e)
	{
	    // On interrupt, poll closes the socket and reports unsynchronized.
	    if (sock != null) sock.close();
	    Thread.currentThread().interrupt();
	    Status = 1;		// Unsynchronized
	    notifyStatusChange();
	    return;
	}

	// 没有收到任何回应数据
	if (packetsReceived == 0)
	{
	    // Only zero replies end here; a single reply gets past this check and then fails in
	    // process, which needs two.
	    Status = 1;		// Unsynchronized
	    notifyStatusChange();
	    return;
	}

	// 结束本次数据采样
	try
	{
	    // If process throws, the client reports unsynchronized and no offset.
	    filter.process();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    Status = 1;		// Unsynchronized
	    notifyStatusChange();
	    return;
	}

	// The filter works in seconds; multiplying by 1000 and rounding half-even with rint gives
	// whole milliseconds, for example 0.0125 s becomes 12 ms.
	Offset		= (long)Math.rint(filter.getOffset() * 1000.0);
	Dispersion	= (long)Math.rint(filter.getDispersion() * 1000.0);
	Status		= 0;	// Synchronized
	LastSyncTime	= System.currentTimeMillis();

	notifyStatusChange();
	notifyOffsetChange();
    }
}
