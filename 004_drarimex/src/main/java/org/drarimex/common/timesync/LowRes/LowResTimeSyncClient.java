package org.drarimex.common.timesync.LowRes;

import java.io.IOException;

import org.drarimex.common.timesync.generic.GenericTimeSyncClient;

/**
 * Generic TimeSyncClient for time protocols which round to the nearest second.
 */
public abstract class LowResTimeSyncClient
	extends GenericTimeSyncClient
{
	// Number of samples to take per poll()
	private static final int POLLS=5;

	public abstract long getRemoteTime() throws IOException;

	// sleep until the next second plus a fixed fraction of a second per index,
	// so that the samples of one poll are spread across the second
	private void sleepIndexed(int index)
	{
		// e.g. 300 ms into a second with index 2: 1000+400-300 = 1100 ms, waking 400 ms into the
		// next second.
		long delay=1000+(1000*index)/POLLS-(System.currentTimeMillis()%1000);
		try
		{
			Thread.sleep(delay);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void poll()
	{
		if (addr==null)
			return;

		long[] offsets=new long[POLLS];

		Status=5;
		notifyStatusChange();

		try
		{
			for (int i=0;i<POLLS;++i)
			{
				sleepIndexed(i);
				// On interrupt, poll reports unsynchronized, as NTPTimeSyncClient does.
				if (Thread.currentThread().isInterrupted())
				{
					Status=1;
					notifyStatusChange();
					return;
				}
				
				long before=System.currentTimeMillis();
				// The 500 ms added moves the whole-second remote reading to the middle of its
				// second.
				long remote=getRemoteTime()+500;
				long after=System.currentTimeMillis();

				// Offset is remote time minus the midpoint of the two local readings, e.g.
				// before=1000, after=1200, remote=2000 gives ((1000)+(800))/2 = 900.
				offsets[i]=((remote-before)+(remote-after))/2;
			}
		}
		catch (IOException e)
		{
			// One failed sample abandons the whole poll, and Offset keeps its previous value.
			Status=3;
			notifyStatusChange();
			return;
		}
		catch (SecurityException e)
		{
			Status=4;
			notifyStatusChange();
			return;
		}

		long total=0;
		for (int i=0;i<POLLS;++i)
			total+=offsets[i];

		Offset=total/POLLS;
		Dispersion=1000;	// REVIEW: should calculate this instead
		Status=0;
		LastSyncTime=System.currentTimeMillis();
		notifyStatusChange();
		notifyOffsetChange();
	}
}
