/*
 * Console check of NTPTimeSyncClient: it registers itself as a listener, polls the same host
 * twice, and prints each status change and each new offset and dispersion.
 */
package org.drarimex.common.timesync.ntp;

import org.drarimex.common.timesync.TimeSyncClient;
import org.drarimex.common.timesync.TimeSyncListener;

/**
 * NTP客户端测试
 */
public class TestDriver
    implements TimeSyncListener
{

    public void statusUpdated(TimeSyncClient client)
    {
	// Indexed directly by the status code, so it covers codes 0 to 5 only, in this order.
	String[] status =
	{
	    "Synchronized",
	    "Unsynchronized", 
	    "UnknownHostException",
	    "IOException",
	    "SecurityException",
	    "Synchronizing"
	};
	int iStatus = client.getStatus();

	System.out.println("Status change: " + status[iStatus]);
    }

    public void offsetUpdated(TimeSyncClient client)
    {
	System.out.println("Offset = " + client.getOffset());
	System.out.println("Dispersion = " + client.getDispersion());
    }

    public static void main(String[] args)
    {
	TestDriver		driver = new TestDriver();
	TimeSyncClient		client = new NTPTimeSyncClient();

	client.addListener(driver);

	client.setHost("time-b.nist.gov");
	// poll blocks until its sampling ends, so the second round starts only after the first has
	// reported.
	client.poll();
	client.setHost("time-b.nist.gov");
	client.poll();
    }
}
