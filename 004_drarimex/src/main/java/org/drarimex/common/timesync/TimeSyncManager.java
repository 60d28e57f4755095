package org.drarimex.common.timesync;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * TimeSyncManager is a utility class for retrieving the network time, current offset, and related independent of
 * the internal clock time of the machine on which it is run on.  This time information can be used for applications
 * needing network synchronized time.<p>
 * By default all time values are returned in the machine's timezone.  To get values normalized into a different
 * timezone use the methods taking a TimeZone parameter.
 * <p>
 * TimeSyncManager maintains an internal cache to improve performance.  This cache
 * is controlled with values in the "TimeSyncConfig.xml" configuration file.
 * <p>
 * <b>CACHE_UPDATE_PERIOD</b> - This value (specified in milliseconds) determines how often the data in memory will
 * be refreshed.  Calls to methods to retrieve time information will automatically determine if the internal data in
 * the cache needs to be updated based on this value.
 * <p>
 * Finally, <b>CACHE_ON</b> can be used to turn on or off the cache by specify either true or false.
 */
public class TimeSyncManager {
    /** one second in milliseconds */
    private static final int ONE_SECOND = 1000;
    /** one minute in milliseconds */
    private static final int ONE_MINUTE = 60000;
    /** one hour in milliseconds */
    private static final int ONE_HOUR = 3600000;
    /** one day in milliseconds */
    private static final int ONE_DAY = 86400000;
    /** the name of the configuration file for TimeSyncManager */
    private static final String CONFIG_FILE_NAME = "TimeSyncConfig.xml";
    /** boolean flag indicating whether to cache values in memory or not */
    private static boolean cacheOn = false;
    /** amount of time in milliseconds before the cache continues to return the last update time value before retrieving a new one */
    private static int updatePeriod = 0;
    /** the last time the cached value was updated */
    private static Date lastUpdateDate = null;
    /** the value of the cached offset */
    private static double cachedOffset = 0.0;
    
    //class initializer
    /**
     * Static initializer to load configuration information prefetch the offset for returning when appropriate
     */
    static{
        // If configuration fails, the defaults stay: cacheOn false and updatePeriod 0, so every
        // call reads TimeSynchronizer directly. If getInt succeeds but getBoolean fails, the
        // period is set but caching stays off.
        try{
            Configuration config = ConfigurationManager.getConfiguration(CONFIG_FILE_NAME);
            updatePeriod = config.getInt("CACHE_UPDATE_PERIOD");
            // If the cache operation is off, then retrieve fresh value every time.
            cacheOn = config.getBoolean("CACHE_ON");
        }catch(ConfigurationException ce){
            ce.printStackTrace();
        }
        //Get the standard offset calculated for the current machine.  
        cachedOffset = TimeSynchronizer.getOffset();
        // Must be non-null before any getter runs, because cacheUpdateNeeded reads this object.
        // The prefetch above gives 0.0 if no offset is stored yet.
        lastUpdateDate = new Date();
    }

    //PUBLIC UTILITY METHODS
    /**
     * @return the time that this machine believes is the network time in milliseconds.
     */
    public static long getMillisecondTime() {
        if(cacheOn){
            synchronized(TimeSyncManager.class){
                // Refresh only when the cached offset is older than updatePeriod ms. The test is
                // strict: with a period of 60000, a 60000 ms old value is still used.
                if(cacheUpdateNeeded()){
                    updateCache();
                }
            }       
            // The millisecond offset is rounded to a whole number. 12.6 adds 13 ms, and -12.5 adds
            // -12 ms because Math.round rounds halves up.
            return System.currentTimeMillis() + Math.round(cachedOffset);
        }else{
            return System.currentTimeMillis() + Math.round(TimeSynchronizer.getOffset());
        }
    }
    
    /**
     * @return the time that this machine believes is the network time as a java.sql.Date object.
     */
    public static Date getDate() {
        // The declared type is java.util.Date, but the object is a java.sql.Date, whose toString
        // shows only the date.
        return new java.sql.Date(getMillisecondTime());
    }

    /**
     * @return the time that this machine believes is the network time as a java.sql.Timestamp object.
     */
    public static Timestamp getTimestamp() {
        // Read the offset once, so the whole and fractional parts below come from the same cached
        // or fresh value.
        double nanoSecondFraction = getOffset();
        Timestamp timestampDate = new Timestamp(System.currentTimeMillis()+(long)Math.floor(nanoSecondFraction));
        //Need to set the nanosecond part
        timestampDate.setNanos(timestampDate.getNanos() + (int)((nanoSecondFraction - Math.floor(nanoSecondFraction)) * 1E+6));
        return timestampDate;
    }

    /**
     * @return the time that this machine believes is the network time as a java.sql.Time object.
     */
    public static Time getTime() {
        return new Time(getMillisecondTime());
    }

    /**
     * @param tz the timezone in which to receive the time values in.
     * @return the time that this machine believes is the network time in milliseconds in the timezone defined by the tz paramter.
     */
    public static long getMillisecondTime(TimeZone tz) {
        long time = getMillisecondTime();
        // The result is shifted by the zone difference. Read as default-zone time, it shows the
        // wall clock in tz. It is no longer the same instant. For example, default UTC and tz
        // UTC+2 in winter adds 7,200,000 ms.
        return normalize(time, TimeZone.getDefault(), tz);
    }

    /**
     * @param tz the timezone in which to receive the time values in.
     * @return the time that this machine believes is the network time as a java.util.Date object in the timezone defined by the tz paramter.
     */
    public static Date getDate(TimeZone tz) {
        long time = getMillisecondTime();
        return new Date(normalize(time, TimeZone.getDefault(), tz));
    }

    /**
     * @param tz the timezone in which to receive the time values in.
     * @return the time that this machine believes is the network time as a java.sql.Timestamp object in the timezone defined by the tz paramter.
     */
    public static Timestamp getTimestamp(TimeZone tz) {
        long time = getMillisecondTime();
        return new Timestamp(normalize(time, TimeZone.getDefault(), tz));
    }

    /**
     * @param tz the timezone in which to receive the time values in.
     * @return the time that this machine believes is the network time as a java.sql.Time object in the timezone defined by the tz paramter.
     */
    public static Time getTime(TimeZone tz) {
        long time = getMillisecondTime();
        return new Time(normalize(time, TimeZone.getDefault(), tz));
    }
    
    /**
     * @return the offset difference between the machine's time and the network time in milliseconds
     */
    public static double getOffset() {
        // Same caching rule as getMillisecondTime, but the fractional milliseconds are returned
        // unrounded.
        if(cacheOn){
            synchronized(TimeSyncManager.class){
                if(cacheUpdateNeeded()){
                    updateCache();
                }
            }
            return cachedOffset;
        }else{
            return TimeSynchronizer.getOffset();
        }
    }
    
    //PRIVATE HELPER METHODS
    /**
     * @return if the cache update time is needed or not based based on the update period parameter in the configuration file
     */
    private static boolean cacheUpdateNeeded(){
        // Uses the local clock. If the clock is set back, the cached value is kept until the clock
        // passes lastUpdateDate plus updatePeriod.
        if(new Date().getTime() - lastUpdateDate.getTime() > updatePeriod){
            return true;
        }
        return false;
                
    }
    
    /**
     * Updates the cached offset value to the latest offset retrieved from the TimeSynchronizer class
     */
    private static void updateCache(){
        // Write the offset before the timestamp, so a fresh timestamp always follows the value it
        // describes.
        cachedOffset = TimeSynchronizer.getOffset();
        lastUpdateDate = new Date();
    }
    
    /**
     * Normalize the time value passed in as time from the TimeZone orig to the time zone curr.
     * @param time the time value to normalize to a different time zone
     * @param orig the original time zone which time currently represents
     * @param curr the time zone we wish to normalize the time value in time to
     * @return a normalized time value represented in milliseconds
     */
    public static long normalize(long time, TimeZone orig, TimeZone curr){
        Date td = new Date(time);
        // Raw offsets ignore daylight saving. From UTC-5 (-18,000,000) to UTC+1 (3,600,000), the
        // difference is 21,600,000 ms. Daylight saving is checked at the given instant and counted
        // as exactly one hour. If both zones, or neither, are in daylight time, only the raw
        // difference applies.
        long rawoffsetdiff = curr.getRawOffset() - orig.getRawOffset();
        //Account for daylight savings differences between the two timezones.
        if(orig.inDaylightTime(td) && !curr.inDaylightTime(td)){
            //coming out of daylights, so we need to subtract 1 hour
            rawoffsetdiff = rawoffsetdiff - ONE_HOUR;
        }else if(curr.inDaylightTime(td) && !orig.inDaylightTime(td)){
            //going into daylights, so we need to add 1 hour
            rawoffsetdiff = rawoffsetdiff + ONE_HOUR;
        }
        time = time + rawoffsetdiff;
        return time;
    }
    
    /**
     * Normalize the time value passed in as time from the TimeZone orig to the time zone curr.
     * @param time the time value to normalize to a different time zone
     * @param orig the original time zone which time currently represents
     * @param curr the time zone we wish to normalize the time value in time to
     * @return a normalized Date
     */
    public static Date normalize(Date time, TimeZone orig, TimeZone curr){
        // Each overload goes through the long form and returns a new object of the same type,
        // leaving the argument unchanged. A null time throws NullPointerException.
        long time2 = normalize(time.getTime(), orig, curr);
        return new Date(time2);
    }
    
    /**
     * Normalize the time value passed in as time from the TimeZone orig to the time zone curr.
     * @param time the time value to normalize to a different time zone
     * @param orig the original time zone which time currently represents
     * @param curr the time zone we wish to normalize the time value in time to
     * @return a normalized Time
     */
    public static Time normalize(Time time, TimeZone orig, TimeZone curr){
        long time2 = normalize(time.getTime(), orig, curr);
        return new Time(time2);
    }
    
    /**
     * Normalize the time value passed in as time from the TimeZone orig to the time zone curr.
     * @param time the time value to normalize to a different time zone
     * @param orig the original time zone which time currently represents
     * @param curr the time zone we wish to normalize the time value in time to
     * @return a normalized Timestamp
     */
    public static Timestamp normalize(Timestamp time, TimeZone orig, TimeZone curr){
        long time2 = normalize(time.getTime(), orig, curr);
        return new Timestamp(time2);
    }
    
    /**
     * Normalize the time value passed in as time from the TimeZone orig to the time zone curr.
     * @param time the time value to normalize to a different time zone
     * @param orig the original time zone which time currently represents
     * @param curr the time zone we wish to normalize the time value in time to
     * @return a normalized java.sql.Date
     */
    public static java.sql.Date normalize(java.sql.Date time, TimeZone orig, TimeZone curr){
        long time2 = normalize(time.getTime(), orig, curr);
        return new java.sql.Date(time2);
    }    
        
    //used only for testing
    public static void main(String[] args){
        // Each call reads the offset separately, so the printed values can differ by a few
        // milliseconds.
        System.out.println("Offset=" + getOffset());
        System.out.println("Timestamp=" + getTimestamp());
        System.out.println("Timestamp nanos=" + getTimestamp().getNanos());
        System.out.println("Date=" + getDate());
        System.out.println("Time=" + getTime());
        System.out.println("Millis=" + getMillisecondTime());        
    }
    
}
