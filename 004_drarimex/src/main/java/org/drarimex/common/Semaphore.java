/*
 * Counting semaphore: acquire blocks while the count is zero and then decrements it, while release
 * increments it and wakes one waiting thread, both under this object's monitor.
 */
package org.drarimex.common;

/**
 * Implements a counting semaphore.
*/
public class Semaphore {

	public Semaphore() {
		this(1);
	}
   
	public Semaphore(int iInitSemValue) {
		if (iInitSemValue < 0) {
			throw new IllegalArgumentException(iInitSemValue + " < 0");
		}
		iSemValue = iInitSemValue;
	}
   
	public synchronized void release() {
		notify();
		iSemValue++;
	}

	public synchronized void acquire() 
		throws InterruptedException {
	
		// Loop rather than if, because a woken thread must recheck the count, since another thread
		// may have taken the permit first.
		while (iSemValue == 0) {
			wait();      
		}
		iSemValue--;
	}

	private int iSemValue;
}
