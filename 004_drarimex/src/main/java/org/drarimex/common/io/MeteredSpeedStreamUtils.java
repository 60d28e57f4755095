package org.drarimex.common.io;

import java.io.IOException;

/**
 * Static rate and byte-budget state shared by all metered streams. A non-positive
 * byteLimitPerInterval means metering is off.
 */
public class MeteredSpeedStreamUtils
{
    /**
     * Interval length in milliseconds, giving 1000/10 = 100 intervals per second.
     */
    static final int PAUSE_INTERVAL = 10;
    
     static double adjustedBps = 0;
     static double byteLimitPerInterval = 0;
    
     static long mostRecentEpoch = System.currentTimeMillis();
     static int bytesXferedSinceEpoch = 0;
  
    static double transferTimeForByte = 0;

    
    /**
     * Set the line speed in bytes per second
     * @param bps line speed in bytes per second
     */
    public static void setLineSpeed(double bps)
    {
        // use 85% of the given line speed
        adjustedBps = ((bps) * 0.85);
        
        // Example: bps 10000 gives adjustedBps 8500, 85 bytes per interval, and 1/8500 seconds per
        // byte. A bps of zero or less turns metering off.
        byteLimitPerInterval = ((adjustedBps)/(1000/PAUSE_INTERVAL));
        
        transferTimeForByte = ((double)1/ adjustedBps);        
    }
    
    /**
     * Compute how many milliseconds we expect this many bytes to take based on the time per byte
     * @param numberbytes number of bytes transferred
     * @return expected transfer time in milliseconds, 0 if not metered
     */
    public static long computeExpectedTransferTime(int numberbytes)
    {
        if (MeteredSpeedStreamUtils.byteLimitPerInterval > 0)  
        {
            // transferTimeForByte is in seconds, hence the ×1000. At 8500 adjusted bytes per
            // second, 8500 bytes expect 1000 ms.
            return Math.round(numberbytes *  transferTimeForByte * 1000);
        }
        else
        {
        	return 0; // dont wait if not metered
        }
    }
    
    /**
     * Synchronized so single-byte calls from all streams update one counter. Each call counts one
     * byte.
     */
    public static synchronized void throttleActivity()
    throws IOException
    {
        long now = System.currentTimeMillis();
        
        if (MeteredSpeedStreamUtils.byteLimitPerInterval > 0)  
        {
            long timeSinceEpoch = now - MeteredSpeedStreamUtils.mostRecentEpoch;
            
            // if too much data has been xferred, wait none-zero time to start the new interval
                    
            if (MeteredSpeedStreamUtils.bytesXferedSinceEpoch >= MeteredSpeedStreamUtils.byteLimitPerInterval)
            {
                // need to pause so we dont do too much for this interval
                long sleepTime = MeteredSpeedStreamUtils.PAUSE_INTERVAL - timeSinceEpoch;
                
                // Once the budget is spent, sleep out the rest of the 10 ms interval. With a
                // budget of 85 reached 4 ms in, this sleeps 6 ms before a new interval is forced.
                if (sleepTime > 0)
                {
                    try
                    {
                        Thread.sleep(sleepTime);
                    }
                    catch (InterruptedException e)
                    {
                        // keep the interrupt status for the caller
                        Thread.currentThread().interrupt();
                    }
                }
                
                // need to start a new interval
                timeSinceEpoch = Long.MAX_VALUE;
            }
            
            // The counter restarts at 1 because this call's byte is the first of the new interval.
            // A fractional budget such as 8.5 admits 9 bytes, since the int count is compared to
            // the double.
            if (timeSinceEpoch >= PAUSE_INTERVAL)
            {
                // need to flush the epoch and start over
                
                MeteredSpeedStreamUtils.mostRecentEpoch =  System.currentTimeMillis();
                MeteredSpeedStreamUtils.bytesXferedSinceEpoch = 1;  // doing an activity
            }
            else
            {

                MeteredSpeedStreamUtils.bytesXferedSinceEpoch++;  // doing an activity
                    
            }
        
        }
    }
}
