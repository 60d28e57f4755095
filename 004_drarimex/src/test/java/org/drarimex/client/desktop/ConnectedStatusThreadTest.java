package org.drarimex.client.desktop;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The desktop's connection monitor stops when the desktop interrupts it. */
public class ConnectedStatusThreadTest
{
	@Test(timeout = 60000)
	public void interruptedMonitorStops() throws Exception
	{
		ConnectedStatusThread monitor = new ConnectedStatusThread(null, null);
		monitor.start();
		Thread.sleep(200);   // asleep between two polls, as it nearly always is
		monitor.interrupt();
		monitor.join(5000);
		assertFalse(monitor.isAlive());
	}
}
