package org.drarimex.common.timesync;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.AccessControlException;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.BackgroundService;
import org.drarimex.common.timesync.ntp.NTPTimeSyncClient;

/**
 * The TimeSynchronizer class is used to periodically update the time offset for
 * the time provided by the SNTP client.  This class will continuously attempt to
 * contact the SNTP server (period is given by SLEEP_PERIOD in milliseconds)
 * and once an offset from the server is received, it saves it into a properties
 * file that can later be accessed/retrieved with the static method getOffset().
 * If permission to write the file is denied, the time offset is kept only in an
 * in-memory properties object.
 */
public class TimeSynchronizer implements BackgroundService, TimeSyncListener{
    /** the configuration file name */
    public static final String CONFIG_FILE_NAME = "TimeSyncConfig.xml";
    /** the name of the offset storage file */
    public static final String OFFSET_STORAGE_FILE_NAME = "TimeSynchronizer.data";
    /** a flag which indicates whether the file can be used or not */
    public static boolean fileStorageInUse = true;
    /** the sleep period set in the configuration file */
    private static int sleepPeriod;
    /**
     * Set only in the constructor. insertOffset and the listener callbacks need an instance to
     * exist first.
     */
    private static Logger logger;
    private static int maxNumberOfStoredOffsets;

    private double offsetValue;
    /** flag telling the polling thread to stop */
    private volatile boolean pleaseStop;
    private static Configuration configuration;
    private static String serverAddress;
    private static int stationId;
    private TimeSyncClient timeSyncClient;
    /**
     * The most recently constructed instance. Each new TimeSynchronizer overwrites it.
     */
    private static TimeSynchronizer lastSync = null;
    /**
     * Shared by all instances. It holds the single key "TimeOffset", is loaded from the storage
     * file at class load, and is rewritten on every offset update.
     */
    private static Properties offsetCache = new Properties();
    //Instance variable, the thread for the application
    private Thread thread;
    
    /**
     * Observable.setChanged is protected, so this subclass exposes it. notifyObservers does
     * nothing unless setChanged was called first.
     */
    private static TimeSyncObservable observable = new TimeSyncObservable();


    //Static initializer, reads the values from the configuration file
    static{
        // Any failure other than AccessControlException is only printed. sleepPeriod and
        // maxNumberOfStoredOffsets then stay 0, and fileStorageInUse stays true.
        try{
            configuration = ConfigurationManager.getConfiguration(CONFIG_FILE_NAME);
            serverAddress = configuration.getString("NTP_SERVER_ADDRESS");
            sleepPeriod = configuration.getInt("SLEEP_PERIOD");
            maxNumberOfStoredOffsets = configuration.getInt("MAX_NUMBER_OF_STORED_OFFSETS");
            //If the file exists go ahead and read it in for starters, there could 
            //be an offset already stored in it.
            if(new File(OFFSET_STORAGE_FILE_NAME).exists()){
                // The file name is relative, so it resolves against the working directory.
                FileInputStream fis = new FileInputStream(OFFSET_STORAGE_FILE_NAME);
                try{
                    offsetCache.load(fis);
                }finally{
                    fis.close();
                }
            }
        }catch(AccessControlException ace){
            // A security manager refused file or configuration access. From here on the offset
            // lives only in offsetCache.
            System.out.println("TimeSynchronizer caching offset in RAM only" + "\n");
            //Without file access the offset can only be kept in memory.
            fileStorageInUse = false;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public TimeSynchronizer() {
        logger = Logger.getLogger("CMIS");
        timeSyncClient = new NTPTimeSyncClient();
        timeSyncClient.addListener(this);
        //Set the server address
        timeSyncClient.setHost(serverAddress);
        lastSync = this;
    }

    /**
     * The insertOffset method is used for storing time offsets for later
     * recall.  If the offset storage file is in use, it
     * will be rewritten with the offset value that is passed in.  
     * @param offset This is the offset value returned from the SNTP
     * server.
     */
    public void insertOffset(double offset) {
        try{
            // Update memory first, so getOffset sees the new value even if writing the file fails.
            offsetCache.setProperty("TimeOffset", String.valueOf(offset));
            if(fileStorageInUse){
                // The whole file is rewritten each time and holds only the latest offset.
                FileOutputStream fos = new FileOutputStream(OFFSET_STORAGE_FILE_NAME);
                try{
                    offsetCache.store(fos, "TimeSynchronizer");
                }finally{
                    fos.close();
                }
            }
        }catch(Exception e){
            logger.severe("Encountered an error while attempting to insert an offset into the database.  Error:" + Utilities.getStackTrace(e));
        }
    }
    
    /**
     * The getOffset method is used to retrieve the time offset returned by the
     * SNTP server as held in memory.  If no offset value has been stored
     * then a 0.0 is returned.
     * @return double the last offset value returned by the SNTP server.
     */
    public static double getOffset() {
        // A missing key gives 0.0, meaning no correction. A malformed stored value throws
        // NumberFormatException.
        String rtnString = offsetCache.getProperty("TimeOffset");
        if(rtnString != null){
            return Double.parseDouble(rtnString);
        }else{
            return 0.0;
        }
    }

    public int getStatus() {
        return timeSyncClient.getStatus();
    }

    public static TimeSynchronizer getLastTimeSynchronizer() {
        return lastSync;

    }

    public void pleaseStop() {
        pleaseStop = true;
    }
    
    public void stopService(){
        pleaseStop();
    }

    public void startService() {
        
        // Not a daemon thread, so it keeps the JVM alive until stopped. Interrupts are ignored.
        // Stopping depends only on the volatile flag, checked once per loop, so it can take one
        // poll plus one sleep period.
        thread = new Thread() {
            public void run() {
                while(!pleaseStop) {
                    timeSyncClient.poll();
                    try {
                        Thread.sleep(sleepPeriod);
                    } catch (InterruptedException ie) {

                    }
                }
            }
        };
        thread.start();
    }

    public void statusUpdated(TimeSyncClient ts) {
        // Indexed by the TimeSyncClient status codes 0 to 5. Any other status throws
        // ArrayIndexOutOfBoundsException.
        String[] status_msg = {"Synchronized","Unsynchronized","UnknownHostException","IOException","SecurityException","Synchronizing"};  
        int status = ts.getStatus();
        logger.finest("TimeSyncClient status change: "+status_msg[status]);
    }

    public void offsetUpdated(TimeSyncClient tsc) {
        double offset = tsc.getOffset();
        insertOffset(offset);
        // The offset is in milliseconds: 1500.0 logs as 1.5 seconds.
        logger.fine("Time offset from NTP server '" + serverAddress + "' equals " + (offset / 1000.0) + " seconds.");
        observable.setChanged();
        // Observers get the offset in milliseconds as a Double, after it has been stored.
        observable.notifyObservers(new Double(offset));
    }
    
    public static void main(String[] args){
        TimeSynchronizer timeSync = new TimeSynchronizer();
        timeSync.startService();
    }
    
    /**
     * Add an observer to the running time service.  Updates to the observers are sent whenever the offset value is updated.
     * @param observer is the observing Observer implementing the java.util.Observer interface.
     */ 
    public static void addObserver(Observer observer){
        observable.addObserver(observer);
    }
    
    /**
     * Be sure to call this method whenever an observer who had been previously listening for updates is no longer using the TimeSynchronization class.  This 
     * allows Java to mark the observer for garbage collection as appropriate.
     * @param observer is the observing Observer implementing the java.util.Observer interface.
     */
    public static void deleteObserver(Observer observer){
        observable.deleteObserver(observer);
    }
    
    /**
     * Removes all observers registered for offset updates.
     */
    public static void deleteObservers(){
        observable.deleteObservers();
    }
    
    public static class TimeSyncObservable extends Observable{
        public void setChanged(){
            super.setChanged();
        }
        
    }

}
