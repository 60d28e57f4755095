package org.drarimex.client.app.weather;

/**
 * Simple timer used to measure how long a test takes.
 */
public class TestTimer
{

	private long startTime;
	private long totalTime;
	String timerName = "";

	public TestTimer(String timerName)
	{
		this.timerName = timerName;

	} // end TestTimer() constructor

	/**
	 ** Records the time elapsed since the timer was started
	 */
	public void printTime(long totalTime, String currentTest)
	{
		// Computes elapsed time exactly as stop() does; currentTest is not used. Times must be in
		// the same unit given to start().
		this.totalTime = totalTime - startTime;
	}

	/**
	 ** Method used to start the timer
	 */
	public void start(long currentTime)
	{
		this.startTime = currentTime;

	} // end start()

	/**
	 ** Method used to stop the timer
	 */
	public void stop(long currentTime)
	{
		// Example: start(1000) then stop(1750) leaves totalTime at 750.
		this.totalTime = currentTime - startTime;

	} // end stop()

}
