package org.drarimex.common;

/**
* Tracks the flow rate of events. This tracker keeps track of the history of
* event timestamps based on a specified time interval. For example, the
* history could be kept for 60 seconds. The class stores the time stamp of
* each event and then automatically removes events that are older than this
* lifetime. It is then clear how many events have happened in the last 60
* seconds.
*/
public class FlowRateTracker {
	/**
	 * Zero or negative disables history, and the recent rate then falls back to the total rate.
	 */
	private long mlHistoryDuration = 0; // Positive values are milliseconds to keep history for
	// Default no historical values is kept, skip if set to zero.

	private long mlTotalEventsTriggered = 0;
	private long mlTimeInstantiated;
	private long mlFirstTimeEventTriggered = 0;
	private long mlLastTimeEventTriggered = 0;
	/**
	 * Each entry expires after mlHistoryDuration, so mev.size() is the number of events within the
	 * last window.
	 */
	private ExpirationVector mev = new ExpirationVector();

	public FlowRateTracker(long historyDurationMillis) {
		// this() runs first so that mlTimeInstantiated is set for both constructors.
		this();
		mlHistoryDuration = historyDurationMillis;
	}

	public FlowRateTracker() {
		mlTimeInstantiated = System.currentTimeMillis();
	}

	/**
	* Called to indicate that the event being tracked just happened.
	*/
	public void reportEventTriggered() {
		// Increment simple counter:
		mlTotalEventsTriggered++;
		mlLastTimeEventTriggered = System.currentTimeMillis();
		if (mlTotalEventsTriggered == 1) {
			mlFirstTimeEventTriggered = mlLastTimeEventTriggered;
		}

		// If keeping a histogram, add it to the collection.
		if (mlHistoryDuration > 0) {
			// This uses the number of the event as a key. It really doesn't matter what it is.
			mev.add(new Long(mlTotalEventsTriggered), mlHistoryDuration);
		}
	}

	/**
	* How many events per second for the last historyDuration milliseconds.
	* If historyDuration == 0, then this method returns the getTotalEventsPerSecond
	* method because there is no history to be kept.
	* @return The events per second for the most recent period of time (the duration specified in the constructor).
	*/
  public double getRecentEventsPerSecond() {
		// No events recorded yet.
		if (mlTotalEventsTriggered == 0) return 0d;

  	// The window is the time since the first event, capped at mlHistoryDuration, and truncated to
  	// whole seconds by long division with a minimum of 1. For example, 8 events with the first
  	// 6.2s ago and a 60s history give 6000/1000 = 6, and 8/6 rounds to 1.33.
  	if (mlHistoryDuration > 0) {
  		// Initialize it to the full amount of time, but if the time elapsed is
  		// less than this, then use that amount.
  		long timeDuration = System.currentTimeMillis() - mlFirstTimeEventTriggered;
  		double d;

  		if (timeDuration < mlHistoryDuration) {
  			d = timeDuration / 1000;
  		} else {
  			d = mlHistoryDuration / 1000;
  		}

  		d = Math.round(d < 1 ? 1 : d);

  		// Return Math.round( ( (avg/second) * 100) / 100
  		double eventsPerSecond = ((double)mev.size())/d;
  		eventsPerSecond = Math.round(eventsPerSecond * 100) / 100d;
  		return eventsPerSecond; // Rounded to two decimal places.
  	} else {
  		return getTotalEventsPerSecond();
  	}
  }

	/**
	* How many events have been recorded in the history duration.
	@return The number of events recently recorded for the specified duration.
  */
	public double getRecentEventCount() {
		return mev.size();
	}

  /**
  * @return The total number of events recorded divided by the total time
  * during which events were recorded.
  */
  public double getTotalEventsPerSecond() {
  	if (mlTotalEventsTriggered == 0) return 0;
  	// Long division truncates the spread to whole seconds, so 8 events over 6500ms give 8/6 =
  	// 1.33. Under 1s of spread, the raw event count is returned.
  	double totalDuration = (mlLastTimeEventTriggered - mlFirstTimeEventTriggered)/1000;

		if (totalDuration > 0) {
  		return mlTotalEventsTriggered / totalDuration;
  	} else {
			// When the duration is zero then there were some bizarre events happening:
  		return mlTotalEventsTriggered;
  	}
  }

	/**
	@return The number of milliseconds interval between events for "recent" actions.
	*/
	public long getRecentAverageIntervalInMS() {
  	// With no events the rate is 0, so 1000/0.0 is Infinity and Math.round returns Long.MAX_VALUE.
  	return Math.round(1000 / getRecentEventsPerSecond());
  }

	/**
	@return The number of milliseconds interval between events for all events tracked.
	*/
	public long getTotalAverageIntervalInMS() {
  	if (mlTotalEventsTriggered == 0) return 0;
  	// Long division runs before rounding. For example, 6000ms over 8 events gives 750.
  	return Math.round((mlLastTimeEventTriggered - mlFirstTimeEventTriggered) / mlTotalEventsTriggered);
  }

  /**
  * Return the number of milliseconds used for the recent history measurements.
  */
  public long getHistoryDuration() {	return mlHistoryDuration; }

  /**
  * @return The total number of events triggered -- since instantiation.
  */
  public long getTotalEventsTriggered() { return mlTotalEventsTriggered; }

  /**
  * @return The time at which the FlowRateTracker instance was instantiated.
  */
  public long getTimeInstantiated() { return mlTimeInstantiated; }

  /**
  * @return The timestamp when the first event was reported.
  */
  public long getFirstTimeEventTriggered() { return mlFirstTimeEventTriggered; }
  /**
  * @return The timestamp when the last event was reported.
  */
  public long getLastTimeEventTriggered() { return mlLastTimeEventTriggered; }

	// For testing this class.
	public static void main(String[] args) {
		try {
			FlowRateTracker frt = new FlowRateTracker(60000);
			frt.reportEventTriggered();
			Thread.sleep(1000);
			frt.reportEventTriggered();
			Thread.sleep(500);
			frt.reportEventTriggered();
			Thread.sleep(1000);
			frt.reportEventTriggered();
			Thread.sleep(500);
			frt.reportEventTriggered();
			Thread.sleep(1000);
			frt.reportEventTriggered();
			Thread.sleep(500);
			frt.reportEventTriggered();
			Thread.sleep(1000);
			frt.reportEventTriggered();
			Thread.sleep(500);
			// Eight events over about 6 seconds print roughly 1.33.
			System.out.println(frt.getRecentEventsPerSecond());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		System.exit(0);
	}
}
