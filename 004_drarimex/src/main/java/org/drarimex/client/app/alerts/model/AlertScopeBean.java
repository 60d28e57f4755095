/*
 * Holds a named alert scope with an optional description and a COG source id, ordered by id from
 * highest to lowest and shown by its name.
 */
package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

public class AlertScopeBean implements Serializable, Comparable {

    /**
     * Stays -1 unless the two-argument constructor or setId supplies an id.
     */
    private long moID = -1;
    private long moCOGId = 0;
    private String mstrName = "";
    private String mstrDescription = "";

    public AlertScopeBean() {
        
    }

    public AlertScopeBean(long liId, String lsName) {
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

    public int compareTo(Object object) throws ClassCastException {
        int iRetVal = 0;

        // A null argument also fails this test, so null raises ClassCastException rather than
        // NullPointerException.
        if (!(object instanceof AlertScopeBean)) {
            throw new ClassCastException();
        }

        if (((AlertScopeBean) object).moID < moID) {
            iRetVal = Integer.MIN_VALUE;
        }

        if (((AlertScopeBean) object).moID > moID) {
            iRetVal = Integer.MAX_VALUE;
        }

        return iRetVal;
    }
    
    /**
     * Returns the name only, so two scopes with the same name print alike even when their ids
     * differ.
     */
    public String toString() {
        return mstrName;
    }
}
