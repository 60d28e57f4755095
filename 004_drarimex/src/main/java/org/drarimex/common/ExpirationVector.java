package org.drarimex.common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
* A Vector that fires an onObjectExpired callback event when objects in it expire
* according to a user-specified time to live for each expiration timer.
* <br><br>
* Example usage:<br>
* <blockquote><pre>
* class MyClass implements ExpirationVectorTimeoutListener {<br>
* &nbsp;&nbsp;MyClass() {<br>
* &nbsp;&nbsp;&nbsp;&nbsp;myWaitQueue = new ExpirationVector(this);<br>
* &nbsp;&nbsp;}<br>
* &nbsp;&nbsp;public void onObjectExpired(Object obj) {<br>
* &nbsp;&nbsp;&nbsp;&nbsp;System.out.println("Object was removed from wait queue: "+ obj);<br>
* &nbsp;&nbsp;}<br>
* &nbsp;&nbsp;private ExpirationVector myWaitQueue = null;<br>
* }
* </pre></blockquote><br>
*
* Objects may be added to the wait queue like:<br>
* <blockquote><pre>
* Integer i = new Integer(3);<br>
* myWaitQueue.add(i,5000); // Objects added this way will exist in the collection for up to 5 seconds.
* </pre></blockquote>
* <br>
*/
public class ExpirationVector extends Vector {

  /////////////////////////////////////////////////////////////////////////////
  //// PRIVATE ATTRIBUTES
  /////////////////////////////////////////////////////////////////////////////
	// Keeps track of the currently pending expiration events. This collection
  // holds ExpirationTimerTask objects keyed by a String rep of the
  // expiration vector and the expired object combined.
	private static Map expTimersByHash = new Hashtable();
	/**
	 * These counters, like the map and timer, are static and shared by every ExpirationVector
	 * instance; getDiagnosticText reports them across all instances.
	 */
	private static long expirationCount = 0;
	private static long lastExpirationTime = 0;
	private static long callbackInvokationCount = 0;
	private static long callbackInvokationErrors = 0;
	// The static timer class that manages scheduling of all expiration events.
	private static Timer expirationTimer = new Timer(true);

  private ExpirationVectorTimeoutListener mtl = null;

	/**
	 * With no listener, expired objects are still removed from the vector, but no callback is
	 * made.
	 */
	public ExpirationVector() {
		mtl = null;
  }

	public ExpirationVector(ExpirationVectorTimeoutListener mtl) {
		this();
		this.mtl = mtl;
	}

  /**
  * Add an object to this vector along with an indication of how long the object
  * should exist in the vector.
  * @param o The object to add into the wait queue.
  * @param timeoutMillis How long, in milliseconds, before the object expires.
  */
  public synchronized void add(Object o, long timeoutMillis) {
  	add(o);
  	ExpirationTimerTask ett = new ExpirationTimerTask();
  	ett.eventId = getInternalEventName(this, o);
  	ett.ev = this;
  	ett.qualClass = o.getClass().getName();
  	ett.unqualClass = Utilities.getUnqualifiedClass(o.getClass());
  	ett.expSubject = o;
  	ett.expTime = System.currentTimeMillis() + timeoutMillis;
  	// The key is built only from the vector's and object's hashCodes, so objects with equal
  	// hashCodes in the same vector share one key. The map then holds only the latest task for that
  	// key.
  	expTimersByHash.put(ett.eventId, ett);
  	expirationTimer.schedule(ett, timeoutMillis);
  }

  /**
   * Cancels the pending expiration for o, if one is keyed, before removing o from the vector. A
   * cancelled task never reaches performExpiration.
   */
  public synchronized boolean remove(Object o) {
  	ExpirationTimerTask ett = (ExpirationTimerTask)expTimersByHash.get(getInternalEventName(this, o));
  	if (ett != null) {
  		ett.expSubject = null;
  		ett.cancel();
  		expTimersByHash.remove(ett.eventId);
  	}
  	return super.remove(o);
  }

	private static String getInternalEventName(ExpirationVector ev, Object o) {
  	return System.identityHashCode(ev) + ":" + o.hashCode();
  }

  public static String getDiagnosticText() {
  	String rslt = "";
  	String LS = FieldFormatter.newLine;
  	ArrayList aryQueuedExps = null;
  	// Hashtable synchronizes on itself, so locking it here keeps concurrent add, remove and expiry
  	// from changing the map while it is copied.
  	synchronized (expTimersByHash) {
  		aryQueuedExps = new ArrayList(expTimersByHash.values());
  	}
    // Sorted by expTime, soonest first, so the listing below shows the next events to fire.
    Collections.sort(aryQueuedExps, new Comparator() {
      public int compare(Object o1, Object o2) {
        ExpirationTimerTask ett1 = (ExpirationTimerTask)o1;
        ExpirationTimerTask ett2 = (ExpirationTimerTask)o2;
        return (int)(ett1.expTime - ett2.expTime);
      }
    });
  	rslt += "  Expiration Count:     " + expirationCount;

		// The elapsed time since last expiration event.
		long elapsedMillis = System.currentTimeMillis() - lastExpirationTime;
  	rslt += LS + "  Last Expiration Time: " + elapsedMillis + "ms";
		rslt += LS + "  Callback Invokations: " + callbackInvokationCount;
		rslt += LS + "  Callback Errors:      " + callbackInvokationErrors;
  	rslt += LS + "  Queued Events:        " + aryQueuedExps.size();

  	synchronized (aryQueuedExps) {
	  	if (aryQueuedExps.size() > 0) {

				int LIMIT = 100;
		  	rslt += LS + "  Queued Events (up to first " + LIMIT + "):";
		  	rslt += LS + "";
		  	rslt += LS + "    Time       Status     Object Type                                        toString()";
		  	rslt += LS + "    ========== ========== ================================================== ==================================================";

				SimpleDateFormat sdf = new SimpleDateFormat("EEE M/d/y kk:mm:ss z");

				// Counts cover every queued event, including those past the 100-row listing limit.
				Hashtable htCountsByType = new Hashtable();

		  	for (int i = 0; i < aryQueuedExps.size(); i++) {
		  		ExpirationTimerTask myET = (ExpirationTimerTask)aryQueuedExps.get(i);
					if (i < LIMIT) {
		    		rslt += LS + "    ";
		    		long timeLeft = myET.expTime - System.currentTimeMillis();
		    		rslt += FieldFormatter.pad(timeLeft + "ms", 10);
		    		rslt += " ";

						// Pending while the subject is still in its vector; otherwise cancelled.
		    		if ((myET.expSubject != null) && (myET.ev.contains(myET.expSubject))) {
		    			rslt += FieldFormatter.pad("Pending", 10, 10);
		    		} else {
		    			rslt += FieldFormatter.pad("Cancelled", 10, 10);
			    	}

		    		rslt += " ";
		    		rslt += FieldFormatter.pad(myET.unqualClass, 50, 50);
		    		rslt += " ";

		    		if (myET.expSubject != null) {
			    		if (myET.expSubject instanceof Thread) {
			    			rslt += ((Thread)myET.expSubject).getName();
			    		} else {
			    			rslt += myET.expSubject.toString();
			    		}
						}
		    	}

					Long iCount = (Long)htCountsByType.get(myET.qualClass);

					if (iCount == null)
						iCount = new Long(1);
					else
						iCount = new Long(iCount.longValue() + 1);

					htCountsByType.put(myET.qualClass, iCount);
		  	}

		  	rslt += LS + "";
		  	rslt += LS + "  Events By Type:";
		  	rslt += LS + "";
				rslt += LS + "    Instance Type                                                                         Count";
				rslt += LS + "    ===================================================================================== ======";

				Enumeration eTypes = htCountsByType.keys();

				while (eTypes.hasMoreElements()) {
					String sType = (String)eTypes.nextElement();
					Long iTypeCount = (Long)htCountsByType.get(sType);

					rslt += LS + "    ";
		  		rslt += FieldFormatter.pad(sType, 85);
		  		rslt += " ";
		  		rslt += FieldFormatter.pad(iTypeCount.longValue(), 6);
		  		rslt += " ";
				}
			}
		}

  	return rslt;
  }

  public static int getExpirationQueueSize() {
  	return expTimersByHash.size();
  }

  /**
   * Returns 0 when nothing is queued; otherwise returns the earliest expTime among tasks not
   * marked cancelled.
   */
  public static long getNextExpirationTime() {
  	synchronized (expTimersByHash) {
  		// If this is empty, return immediately.
  		if (expTimersByHash.size() == 0) return 0;

    	ArrayList aryQueuedExps = new ArrayList(expTimersByHash.values());

			for (int iQueue = aryQueuedExps.size()-1; iQueue >= 0; iQueue--) {
				if (((ExpirationTimerTask)aryQueuedExps.get(iQueue)).isCancelled)
					aryQueuedExps.remove(iQueue);
			}

    	Collections.sort(aryQueuedExps, new Comparator() {
	      public int compare(Object o1, Object o2) {
	        ExpirationTimerTask ett1 = (ExpirationTimerTask)o1;
	        ExpirationTimerTask ett2 = (ExpirationTimerTask)o2;
	        return (int)(ett1.expTime - ett2.expTime);
	      }
	    });

    	ExpirationTimerTask myET = (ExpirationTimerTask)aryQueuedExps.get(0);
			return myET.expTime;
  	}
  }

  /**
   * Runs on the timer thread. The map entry is removed first, so the ev.remove call below finds no
   * task under this key to cancel.
   */
  private static void performExpiration(ExpirationTimerTask ett) {
  	expTimersByHash.remove(ett.eventId);

  	ett.processingStage = "awaiting dispatch";

  	boolean expirationSucceeded;
  	ExpirationVector ev = ett.ev;
  	Object subject = ett.expSubject;
  	if (ev != null && subject != null) {
  		ett.processingStage = "removing instance";
  		// This returns false if the subject was already removed from the vector. In that case no
  		// count is kept and no callback is made.
  		expirationSucceeded = ev.remove(subject);
  	} else {
  		expirationSucceeded = false;
  	}

  	// Only do the expiration and dispatch if the object is in the vector.
  	if (expirationSucceeded) {

	  	expirationCount++;
	  	lastExpirationTime = System.currentTimeMillis();

			if (ev.mtl != null) {
				callbackInvokationCount++;

				// Catching Throwable keeps a failing listener from ending the shared timer thread.
				// An uncaught exception in a TimerTask stops the Timer, and no later expiration
				// would run.
				try {
					ett.processingStage = "invoking callback " + subject.getClass().getName();
					ev.mtl.onObjectExpired(subject);
				} catch (Throwable t) {
					callbackInvokationErrors++;
					System.out.println("Error invoking " + ev.mtl.getClass().getName() + ":");
					t.printStackTrace();
					System.out.println(Utilities.getStackTrace(t));
				} finally {
					ett.ev = null;
					ett.expSubject = null;
				}
			}
		}
  }

  /**
   * Times adding and then removing 5000 entries with a 100-second timeout, so none of them expire
   * during the run.
   */
  public static void main(String args[]) {
  	long startTime = System.currentTimeMillis();
  	System.out.println("Adding!");
  	ExpirationVector ev = new ExpirationVector();
  	Vector v = new Vector();

		int LIMIT = 5000;

  	for (int i = 0; i < LIMIT; i++) {
  		String rs = new String("Wow" + i);
  		ev.add(rs, 100000); // 100 seconds
  		v.add(rs);
  	}

  	long endTime = System.currentTimeMillis();
  	System.out.println("Time=" + (endTime-startTime) + "ms");

  	startTime = System.currentTimeMillis();
  	System.out.println("Removing!");

  	for (int i = 0; i < v.size(); i++) {
  		ev.remove(v.elementAt(i));
  	}

  	v.clear();

  	endTime = System.currentTimeMillis();
  	System.out.println("Time=" + (endTime-startTime) + "ms");

  	System.out.println("Done!");
  }

  // Scheduled expiration of one subject in one ExpirationVector.
  static class ExpirationTimerTask extends TimerTask {
  	String eventId = "ID not set";
  	ExpirationVector ev;
  	Object expSubject;
  	String qualClass = "";
  	String unqualClass = "";
  	long expTime;
		String processingStage = ""; // One of:
		// awaiting dispatch -> removing instance -> invoking callback

  	boolean isCancelled = false;

  	/**
  	 * Drops the subject and vector references. A cancelled task can stay in the timer's queue
  	 * until its scheduled time, and this keeps it from holding them reachable there.
  	 */
  	public synchronized boolean cancel() {
  		expSubject = null;
  		ev = null;
  		isCancelled = true;
  		return super.cancel();
  	}

  	public void run() {
  		ExpirationVector.performExpiration(this);
  	}
  }
}
