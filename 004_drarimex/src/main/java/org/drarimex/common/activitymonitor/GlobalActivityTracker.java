/*
 * Keeps a process-wide, in-memory log of activity events, each with a rising sequence number.
 * recordActivity appends under the log's lock. Once the log reaches 2048 entries, it removes
 * entries from the front that are at least 300 seconds old. Heavy recent activity can therefore
 * push the log past that size. getActivityLog gives readers a copy of the list.
 */
package org.drarimex.common.activitymonitor;

import java.util.Vector;

public class GlobalActivityTracker
{
	/**
	 * Log size at which pruning of old entries starts
	 */
	private static final int MAX_ENTRY_COUNT = 2048;

	/**
	 * Maximum age in seconds of log entries to keep.  Only prune old entries
	 * when activity log fills up.
	 */
	private static final int MAX_ENTRY_AGE_SEC = 300;

	private static Vector activityLog = new Vector();
	private static long currentSeqNum = 0;

	public static void recordActivity(String subject, String activityName, int categoryId)
	{ recordActivity(subject, activityName, categoryId, System.currentTimeMillis()); }

	public static void recordActivity(String subject, String activityName, int categoryId, long timestamp)
	{
		GlobalActivityNode node = new GlobalActivityNode();
		node.timestamp = timestamp;
		node.subject = subject;
		node.activityName = activityName;
		node.categoryId = categoryId;

		synchronized (activityLog)
		{
			// The counter and the append share one lock, so the order of sequence numbers matches
			// the order in the list.
			node.seqNum = currentSeqNum++;
			activityLog.add(node);
		}

		if (activityLog.size() >= MAX_ENTRY_COUNT)
		{
			synchronized (activityLog)
			{
				// Example: at now = 1,000,000 ms the cutoff is 700,000 ms. Removal stops at the
				// first front entry newer than that, even if older caller-timestamped entries
				// follow it.
				long cutoffTime = System.currentTimeMillis() - (MAX_ENTRY_AGE_SEC * 1000);

				while ((activityLog.size() > 0) && (((GlobalActivityNode) activityLog.get(0)).timestamp <= cutoffTime))
					activityLog.remove(0);
			}
		}
	}

	public static void defineCategory(int categoryId, String categoryName)
	{ GlobalActivityNode.categoryNames.put(new Integer(categoryId), categoryName); }

	/**
	 * The Vector is copied, but the nodes inside it are the same mutable objects as in the log.
	 */
	public static Vector getActivityLog()
	{ return (Vector) activityLog.clone(); }
}
