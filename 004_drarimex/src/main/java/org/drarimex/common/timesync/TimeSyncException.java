/*
 * Checked exception for time synchronization, created empty or with a message passed to Exception.
 */
package org.drarimex.common.timesync;

public class TimeSyncException extends Exception {
    public TimeSyncException() {
    }
    
    public TimeSyncException(String m) {
        super(m);
    }
}
