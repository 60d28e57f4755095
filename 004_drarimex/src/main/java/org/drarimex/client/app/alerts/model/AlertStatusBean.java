/*
 * Holds a named alert status with a description and a COG source id, compared by id and printed as
 * its name.
 */
package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

public class AlertStatusBean implements Serializable, Comparable {

    /**
     * Set to -1 until setId or the two-argument constructor runs; the no-argument constructor
     * keeps the default.
     */
    private long moID = -1;
    private long moCOGId = 0;
    private String mstrName = "";
    private String mstrDescription = "";

    public AlertStatusBean() {
    }

    /**
     * Sets only the name and id; the COG source id stays 0 and the description stays empty until
     * their setters run.
     */
    public AlertStatusBean(long liId, String lsName) {
        mstrName = lsName;
        moID = liId;
    }

    public final long getId() {
        return moID;
    }

    public final long getCogSourceId() {
        return moCOGId;
    }

    public final String getName() {
        return mstrName;
    }

    public final String getDescription() {
        return mstrDescription;
    }

    public void setId(long id) {
        moID = id;
    }

    public void setCogSourceId(long id) {
        moCOGId = id;
    }

    public void setName(String key) {
        mstrName = key;
    }

    public void setDescription(String key) {
        mstrDescription = key;
    }

    /**
     * Sorts descending by id, as the other alert beans do, and throws ClassCastException for null
     * or any other type. The extreme ints avoid overflow on wide id gaps.
     */
    public int compareTo(Object object) throws ClassCastException {
        int iRetVal = 0;

        if (!(object instanceof AlertStatusBean)) {
            throw new ClassCastException();
        }

        if (((AlertStatusBean) object).moID < moID) {
            iRetVal = Integer.MIN_VALUE;
        }

        // Both tests read the same two ids, so at most one of them fires, and equal ids leave the
        // result at 0.
        if (((AlertStatusBean) object).moID > moID) {
            iRetVal = Integer.MAX_VALUE;
        }

        return iRetVal;
    }

    public String toString() {
        return mstrName;
    }
}
