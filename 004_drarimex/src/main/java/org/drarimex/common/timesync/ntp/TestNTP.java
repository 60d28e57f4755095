/*
 * Standalone exchange with one NTP server. It sends five requests one at a time and prints each
 * reply with its offset and delay. It then prints the filtered offset and dispersion next to the
 * local clock. Unlike NTPTimeSyncClient, it checks neither the reply's source nor its originate
 * stamp.
 */
package org.drarimex.common.timesync.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * NTP服务客户端测试
 */
public class TestNTP {
    /**
     * 测试函数
     * @param args 未使用
     * @exception IOException
     */
    public static void main(String[] args)
        throws IOException
    {
        NTPFilter filter = new NTPFilter();

	String tempServer = "time-b.nist.gov";
        InetAddress addr = InetAddress.getByName(tempServer);

        System.out.println("Server: " + tempServer);

	DatagramSocket sock = new DatagramSocket();
	try
	{

	for (int i = 0; i < 5; i++)
	{
	    NTPTimeStamp destTime = new NTPTimeStamp();
	    SNTPMsg out = new SNTPMsg();
	    out.getTransmitTime().now();
	    byte[] outBuf = out.toBytes();
            DatagramPacket outbound =
                new DatagramPacket(outBuf, outBuf.length, addr, 123);

	    long outSendTime = System.currentTimeMillis();
            sock.send(outbound);

            byte[] input = new byte[96];
            DatagramPacket inbound = new DatagramPacket(input, input.length);
	    // receive blocks until a datagram arrives, since no timeout is set on the socket.
	    sock.receive(inbound);
	    // Arrival time is taken right after receive returns and before parsing.
	    destTime.now();
	    SNTPMsg in = new SNTPMsg(inbound.getData());
	    System.out.println(in);

	    System.out.println("Destination Time = " + destTime);

	    double offset = in.getOffset(destTime);
	    System.out.println("Offset = " + offset + " Delay = " + in.getDelay(destTime));

	    // Samples with negative delay are dropped here, and process later skips the first kept
	    // sample, so at most four of the five offsets are used.
	    filter.addSample(in, destTime);
	}
	}
	finally
	{
	    sock.close();
	}

	// If process throws, for example with fewer than two kept samples, the printed offset and
	// dispersion are the filter's initial 0.0.
	try
	{
	    filter.process();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}

	System.out.println("Filtered Offset = " + filter.getOffset());
	System.out.println("Filtered Offset Dispersion = " + filter.getDispersion());
        Date x = new Date();
        System.out.println("System Time=" + x);
        System.out.println();
    }
}
