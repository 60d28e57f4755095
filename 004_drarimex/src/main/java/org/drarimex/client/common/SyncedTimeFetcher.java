/*
 * Supplies queue timestamps from TimeSyncManager.getMillisecondTime rather than the system clock.
 */
package org.drarimex.client.common;

import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.queue.TimeFetcher;

public class SyncedTimeFetcher implements TimeFetcher {
	public SyncedTimeFetcher() {
	}

	public long getCurrentTime() {
		return TimeSyncManager.getMillisecondTime();
	}
}
