package org.drarimex.common.system;

import java.lang.management.ManagementFactory;

/**
 * CPU figures of this process.
 */
public class SystemInformation
{
	/** The CPU time this process had used (m_CPUTime, ms) at a moment (m_time, ms since the epoch). */
	public static class CPUUsageSnapshot
	{
		public final long m_time;
		public final long m_CPUTime;

		public CPUUsageSnapshot(long time, long CPUTime)
		{
			m_time = time;
			m_CPUTime = CPUTime;
		}
	}

	/** The CPU time used by this process so far, in milliseconds. */
	public static long getProcessCPUTime()
	{
		return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuTime() / 1000000L;
	}

	public static CPUUsageSnapshot makeCPUUsageSnapshot()
	{
		return new CPUUsageSnapshot(System.currentTimeMillis(), getProcessCPUTime());
	}

	/**
	 * The share (0..1) of the machine's processors that this process used between two snapshots.
	 */
	public static double getProcessCPUUsage(CPUUsageSnapshot start, CPUUsageSnapshot end)
	{
		long elapsed = end.m_time - start.m_time;
		if (elapsed <= 0)
			return 0.0;
		return ((double) (end.m_CPUTime - start.m_CPUTime)) / elapsed / Runtime.getRuntime().availableProcessors();
	}
}
