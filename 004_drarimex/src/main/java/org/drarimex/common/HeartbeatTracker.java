package org.drarimex.common;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * This class provides a basic heartbeat tracker class, which is essentially
 * a FlowRateTracker with an expected pulse interval, and also maintains a
 * list of all instantiated tracker objects (via static member variable).
 *
 */

public class HeartbeatTracker extends FlowRateTracker {
	
	private long mlExpectedPulseInterval = 0;
	private java.lang.String mstrProcessName;
	private java.lang.String mstrCurrentAction = "";
	
	// Maintain an array of weak references to all instantiated trackers.
    private static Vector mvActiveTrackers = new Vector();

	/**
	 * Creates Heartbeat tracker without an expected pulse interval.
	 * @param processName
	 */
	public HeartbeatTracker(java.lang.String processName) {
		this(processName, 0);
	}

	/**
	 * Creates Heartbeat Tracker with a specified expected pulse interval.
	 * @param processName
	 * @param expectedPulseInterval
	 */
	public HeartbeatTracker(java.lang.String processName,
			long expectedPulseInterval) {
		
		// set super parameters
		super(expectedPulseInterval);
		
		// store process name
		this.mstrProcessName = processName;
		
		// store expected pulse interval
		this.mlExpectedPulseInterval = expectedPulseInterval;
		
		// record instance in instance tracking vector
		// ...create a weak reference
		WeakReference wrRef = new WeakReference(this);
		
		// ...add the reference to the instance tracking vector
		mvActiveTrackers.add(wrRef);
		
	}

	/**
	 * Removes garbage-collected instances from the tracking vector.
	 */
	public void finalize() throws Throwable {
		// cycle through instance tracking vector and remove any null instances
		cleanDeadInstances();
	}
	
	/**
	 * Alias for triggering a flow event.
	 */
	public void pulsate() {
		
		// trigger a flow event
		reportEventTriggered();
		
	}
	
	/**
	 * Returns true if the expected pulse interval is zero or less, or if the
	 * time elapsed since the last flow event reported is less than twice the 
	 * expected pulse interval. 
	 * @return boolean True if this is a live tracker (see description).
	 */
	public boolean isProcessAlive() {
		
		// if an expected pulse interval is zero, then this will always return true
		if (mlExpectedPulseInterval <= 0) 
			return true;
		
		// return true if and only if time elapsed since last event reported is less than 
		// twice the expected pulse interval 
		return ((System.currentTimeMillis() - this.getLastTimeEventTriggered()) < 2 * mlExpectedPulseInterval);
		
	}
	
	/**
	 * Returns the name of this tracker process.
	 * @return String The name of this tracker.
	 */
	public java.lang.String getProcessName() {
		return mstrProcessName;
	}

	/**
	 * Returns the time of the last pulse.
	 * @return long The last time of pulsation, in milliseconds between the 
	 * last pulse and January 1, 1970, 00:00:00 GMT.
	 */
	public long getLastPulsation() {
		return getLastTimeEventTriggered();
	}

	/**
	 * Returns the expected time between pulses.
	 * @return long Expected pulse interval in ms.
	 */
	public long getExpectedPulseInterval() {
		return mlExpectedPulseInterval;
	}

	/**
	 * Set the expected time between pulses.
	 * @param expectedPulseInterval	Expected pulse interval in ms.
	 */
	public void setExpectedPulseInterval(long expectedPulseInterval) {
		mlExpectedPulseInterval = expectedPulseInterval;
	}

	/**
	 * Returns a textual description of the current action.
	 * @return java.lang.String If previously set, a textual description of the 
	 * current action.
	 */
	public java.lang.String getCurrentAction() {
		return mstrCurrentAction;
	}

	/**
	 * Set textual description of the current action.
	 * @param currentAction A textual description of the current action.
	 */
	public void setCurrentAction(java.lang.String currentAction) {
		mstrCurrentAction = currentAction;
	}
	
	/**
	 * Remove dead instances from instance tracker vector.
	 */
    private static void cleanDeadInstances() {
        
        // synchronize on vector while making changes
    	synchronized (mvActiveTrackers) {
            
            // cycle through vector of tracker instances
            for (int i = mvActiveTrackers.size() - 1; i >= 0; i--) {
                
                // remove the instance from tracking if it is null 
                // (i.e. has been Garbage Collected)
                if (((WeakReference)mvActiveTrackers.elementAt(i)).get() == null)
                    mvActiveTrackers.remove(i);
                
            }
            
        }
        
    }
    
    
    /**
     * Returns a list of all active tracker instances.
     * @return Vector A list of all active instantiations of this
     * class (element 0 = tracker 1, etc.)
     */
    public static Vector getTrackerInstances() {
        
        // create a new vector to hold direct references to all the instances
        Vector vReturnArray = new Vector();
        
        // synchronize on vector while copying tracker instances
        synchronized (mvActiveTrackers) {
        	
            // cycle through vector of tracker instances
            for (int i = 0; i < mvActiveTrackers.size(); i++) {
                
                // add tracker object to array as long as it is not null (i.e. garbage-collected)
                HeartbeatTracker trkTracker = 
                    (HeartbeatTracker)((WeakReference)mvActiveTrackers.elementAt(i)).get();
                
                // add the tracker, if any, to the active trackers vector
                if (trkTracker != null)
                	vReturnArray.add(trkTracker);
                
            }
        
        }
        
        // return the list of direct references
        return vReturnArray;
        
    }
	
    /**
     * Returns a general diagnostic report of all open trackers.
     * @return String Diagnostic text with list of active trackers.
     */
    
    public static String getGeneralDiagnosticText() {
    	
    	// get tracker instances
    	Vector vTrackers = (Vector) getTrackerInstances().clone();
    	
    	// sort tracker instances by name
    	Collections.sort(vTrackers,
    		new Comparator() {
    			public int compare(Object a, Object b) {
    				// convert objects to heartbeat tracker objects
    				HeartbeatTracker trkA = (HeartbeatTracker) a;
    				HeartbeatTracker trkB = (HeartbeatTracker) b;
    				// return comparison of names
    				return trkA.getProcessName().compareToIgnoreCase(trkB.getProcessName());
    			}
    		}
    	);   	
    	
    	// create new field formatter for header fields
		FieldFormatter ffmHeader = new FieldFormatter();
		// ... add rows for column labels
		String strHeader = "" + ffmHeader.newLine +
		"                                                      Total    Expected   Time Since   Average";
		strHeader += ffmHeader.newLine + 
		"   Process Name                                       Pulses   Interval   Pulse        Pulse      Current Activity";
		strHeader += ffmHeader.newLine +
		"   ================================================== ======== ========== ============ ========== =========================";
		
		

    	// create text representation of tracker list
    	String strAllTrackers = strHeader;
    	    	
    	// keep track of current time
    	long lCurrentTime = System.currentTimeMillis();
    	
    	// cycle through trackers
    	for (int i = 0; i < vTrackers.size(); i++) {
    		
    		// cast a reference to the tracker at the current location
    		HeartbeatTracker trkCurrentTracker = (HeartbeatTracker) vTrackers.elementAt(i);
    		
    		// add tracker line to report text
	    	// ...start a new line
	    	strAllTrackers += FieldFormatter.newLine + "   ";
	    	
    	    // ...add formatted process name
	    	strAllTrackers += FieldFormatter.pad(trkCurrentTracker.getProcessName(), 50);
	    	// ...insert buffer space
	    	strAllTrackers += " ";
		    	
	    	// ...add total pulses
	    	strAllTrackers += FieldFormatter.pad(trkCurrentTracker.getTotalEventsTriggered(), 8); 
	    	// insert buffer space		    	
	    	strAllTrackers += " ";
	    		    
	    	// add expected pulse interval (or 'n/a')
	    	if (trkCurrentTracker.getExpectedPulseInterval() <= 0) {
	    		strAllTrackers += FieldFormatter.pad("n/a", 10);
	    	} else {
	    		strAllTrackers += FieldFormatter.pad(trkCurrentTracker.getExpectedPulseInterval() + "ms", 10);
	    	}
	    	
	    	// insert buffer space
	    	strAllTrackers += " ";
	    	
	    	// add time since last recorded pulse
	    	if (trkCurrentTracker.getLastPulsation() == 0) {
	    		strAllTrackers += FieldFormatter.pad("-", 12);
	    	} else {
	    		// calculate the ms since last pulse
	    		long lMillisecondsSinceLastPulse = lCurrentTime - trkCurrentTracker.getLastPulsation();
	    		if (trkCurrentTracker.getExpectedPulseInterval() != 0 && lMillisecondsSinceLastPulse > trkCurrentTracker.getExpectedPulseInterval()) {
	    			// if expected pulse interval has been exceeded, there is a problem
	    			strAllTrackers += FieldFormatter.pad(lMillisecondsSinceLastPulse + "ms (!)", 12);
	    		} else {
	    			// if OK, just display last pulse info
	    			strAllTrackers += FieldFormatter.pad(lMillisecondsSinceLastPulse + "ms", 12);
	    		}
	    	}
	    	
	    	// insert buffer space
	    	strAllTrackers += " ";
	    	
	    	// add total average pulse interval
	    	if (trkCurrentTracker.getTotalEventsTriggered() <= 1) {
	    		strAllTrackers += FieldFormatter.pad("-", 10);
	    	} else {
	    		strAllTrackers += FieldFormatter.pad(trkCurrentTracker.getTotalAverageIntervalInMS() + "ms", 10);
	    	}
	    	
	    	// insert buffer space
	    	strAllTrackers += " ";
	    	
	    	// add current action description
	    	strAllTrackers += trkCurrentTracker.getCurrentAction();
	    	
    	}

    	// return text representation of tracker list
    	return strAllTrackers;
    	
    }

}
