package org.drarimex.common.timesync;

/**
 * Callbacks from a TimeSyncClient. TimeSynchronizer stores each new offset in offsetUpdated.
 */
public interface TimeSyncListener {

    /** Notifies the listener that the Status was updated */
    public void statusUpdated(TimeSyncClient ts);

    /** Notifies the listener that the offset was updated */
    public void offsetUpdated(TimeSyncClient ts);
    
}
