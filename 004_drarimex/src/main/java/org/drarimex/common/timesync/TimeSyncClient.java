package org.drarimex.common.timesync;

/**
 * getStatus returns one of the codes below. TimeSynchronizer.statusUpdated uses them as array
 * indexes, so they must stay 0 to 5 with no gaps.
 */
public interface TimeSyncClient {

    //CONSTANTS
    public final static int SYNC = 0;
    public final static int UNSYNC = 1;
    public final static int UNKNOWNHOST = 2;
    public final static int IOEXCEPTION = 3;
    public final static int SECURITY = 4;    
    public final static int SYNCHRONIZING = 5;
    
    /** set the host serving the time */
    public void setHost(String host);

    /** returns the host serving the time */
    public String getHost();

    /** returns the current synchronization status */
    public int getStatus();

    /** returns the last retrieved offset */
    public long getOffset();

    /** return the NTP dispersion */
    public long getDispersion();
    
    /** returns the time of the last synchronization */
    public long getLastSyncTime();

    /** issue a new request for the offset from the current host */
    public void poll();
    
    /** add a listener to receive an event when the status changes */
    public void addListener(TimeSyncListener listener);

    /** remove a listener */
    public void removeListener(TimeSyncListener listener);

}
