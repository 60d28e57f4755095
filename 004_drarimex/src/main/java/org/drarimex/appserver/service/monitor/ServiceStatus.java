package org.drarimex.appserver.service.monitor;

import java.io.Serializable;

/** * Value object to hold status information for an individual service running on * the application server.  Instances of this class represent * the status of the identified service.  Note that these objects do not * have any live connection to the service's operational state; all this * information is as it was set by the service monitor. */
public class ServiceStatus implements Serializable {
    /**
     * These fields are a snapshot copied in by the service monitor. Nothing changes until a setter
     * is called again, and any field never set keeps its default of null, 0 or false.
     */
    private String      mstrName;
    private String      mstrDescription;
    private int         miStatus;

    /**
     * Counters and pool figures default to zero, so a zero can mean either "not relevant to this
     * service" or "actually empty".
     */
    private boolean     mbStarted;
    private long        mlMessageHitCount;
    private long        mlPoolSize;
    private long        mlFreePoolSize;
    private long        mlReservedPoolSize;
    /**
     * Holds whatever time value the monitor passes in. This class does not convert or check it.
     */
    private long        mlLastMessageHit;
    private double      mdCurrentFlowRate;
    private double      mdAverageFlowRate;

    //**********************************************************
    //  Accessor and mutator methods
    //**********************************************************
    public String getName() {
        return mstrName;
    }

    public String getDescription() {
        return mstrDescription;
    }

    public int getStatus() {
        return miStatus;
    }

    public boolean getStarted() {
        return mbStarted;
    }

    public long getMessageHitCount() {
        return mlMessageHitCount;
    }

    public long getLastMessageHit() {
        return mlLastMessageHit;
    }

    public double getCurrentFlowRate() {
        return mdCurrentFlowRate;
    }

    public double getAverageFlowRate() {
        return mdAverageFlowRate;
    }

    public long getPoolSize() {
        return mlPoolSize;
    }

    public long getFreePoolSize() {
        return mlFreePoolSize;
    }

    public long getReservedPoolSize() {
        return mlReservedPoolSize;
    }

    //**********************************************************
    //  Methods for service monitor implementations to populate fields
    //**********************************************************
    /** Set the name of the service, to enable identification in the UI */
    public void setName(String i_strName) {
        mstrName = i_strName;
    }

    /** Set the description of the service, to display in the UI.  Provides */
    /** more detailed information than the service name */
    public void setDescription(String i_strDescription) {
        mstrDescription = i_strDescription;
    }

    /** Set the overall status for the service. */
    public void setStatus(int i_iStatus) {
        miStatus = i_iStatus;
    }



    /** Set whether the service is currently started */
    public void setStarted(boolean i_bStarted) {
        mbStarted = i_bStarted;
    }

    /** Set the total number of messages that have been processed by the service */
    public void setMessageHitCount (long i_iMessageHitCount) {
        mlMessageHitCount = i_iMessageHitCount;
    }

    /** Set the current flow rate through the service. */
    public void setCurrentFlowRate(double i_dCurrentFlowRate) {
        mdCurrentFlowRate = i_dCurrentFlowRate;
    }

    /** Set the overall average flow rate for the service. */
    public void setAverageFlowRate(double i_dAverageFlowRate) {
        mdAverageFlowRate = i_dAverageFlowRate;
    }

    /** Set the time that the last message was received by the service. */
    public void setLastMessageHit(long i_lLastMessageHit) {
        mlLastMessageHit = i_lLastMessageHit;
    }

    /** Set the pool size for the service (if relevant) */
    public void setPoolSize(long i_lPoolSize) {
        mlPoolSize = i_lPoolSize;
    }

    /** Set the number of free entries in the service pool (if relevant)  */
    public void setFreePoolSize(long i_lFreePoolSize) {
        mlFreePoolSize = i_lFreePoolSize;
    }

    /** Set the number of reserved pool entries in the service pool (if relevant) */
    public void setReservedPoolSize(long i_lReservedPoolSize) {
        mlReservedPoolSize = i_lReservedPoolSize;
    }

}
