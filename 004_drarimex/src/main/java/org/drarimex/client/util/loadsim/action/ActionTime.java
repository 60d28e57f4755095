/*
 * Holds one invocation's start timestamp and elapsed time, both in milliseconds.
 */
package org.drarimex.client.util.loadsim.action;

public class ActionTime {
    
    public long lWhenInvoked = 0;
    public long lHowLong = 0;
        
}
