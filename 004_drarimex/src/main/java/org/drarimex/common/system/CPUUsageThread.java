package org.drarimex.common.system;

import java.util.Vector;

/**
 * The one thread of the process that samples its CPU time at an interval and hands each snapshot
 * to the registered listeners.
 */
public class CPUUsageThread extends Thread
{
	public interface IUsageEventListener
	{
		void accept(SystemInformation.CPUUsageSnapshot snapshot);
	}

	private static CPUUsageThread instance = null;

	private long samplingInterval = 1000;
	private Vector listeners = new Vector();

	private CPUUsageThread()
	{
		setName("CPUUsageThread");
		setDaemon(true);
	}

	public static synchronized CPUUsageThread getCPUThreadUsageThread()
	{
		if (instance == null)
			instance = new CPUUsageThread();
		return instance;
	}

	public void setSamplingInterval(int ms)
	{
		samplingInterval = ms;
	}

	public void addUsageEventListener(IUsageEventListener listener)
	{
		listeners.add(listener);
	}

	public void removeUsageEventListener(IUsageEventListener listener)
	{
		listeners.remove(listener);
	}

	/** Starts sampling; the thread is shared, so a second start is ignored. */
	public synchronized void start()
	{
		if (getState() == Thread.State.NEW)
			super.start();
	}

	public void run()
	{
		while (!isInterrupted())
		{
			SystemInformation.CPUUsageSnapshot snapshot = SystemInformation.makeCPUUsageSnapshot();
			Object[] targets = listeners.toArray();
			for (int i = 0; i < targets.length; i++)
				((IUsageEventListener) targets[i]).accept(snapshot);
			try
			{
				sleep(samplingInterval);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
