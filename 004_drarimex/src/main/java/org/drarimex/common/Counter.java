package org.drarimex.common;

public class Counter {

	// Current count
	private int count;

	// Counter of starting number
	private int startingValue;


	/**
	 * Default Constructor. Set counter to 0.
	 *
	 */
	public Counter() {
	}


	/**
	 * Constructor. Sets the counter value to 'value'.
	 *
		 */
	public Counter(int value) {
		// The default constructor leaves both fields at 0, so reset() then returns the count to 0.
		count = value;
		startingValue = value;
	}


	/**
	 * Increment the counter.
	 *
	 */
	public void increment() {
		// int arithmetic wraps silently at the int limits.
		count++;
	}


	/**
	 * Decrement the counter.
	 *
	 */
	public void decrement() {
		count--;
	}


	/**
	 * Get the integer value of the counter.
	 *
	 * @return counter as integer
	 */
	public int intValue() {
		return count;
	}


	/**
	 * Get the long value of the counter.
	 *
	 * @return counter as long
	 */
	public long longValue() {
		return count;
	}


	/**
	 * Return the String represenation of the counter.
	 *
	 * @return String representation of the counter.
	 */
	public String toString() {
		return Integer.toString(count);
	}


	/**
	 * Reset the counter to the starting value.
	 *
	 */
	public void reset() {
		count = startingValue;
	}


	public static void main(String argv[]) {

		Counter counter = new Counter();
	}

}
