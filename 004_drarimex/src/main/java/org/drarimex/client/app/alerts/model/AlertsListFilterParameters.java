/*
 * Carries the criteria for filtering the alerts list: a date range, a name, optional type, scope
 * and status beans, and whether expired alerts are included. Every field starts unset, null for
 * the objects and false for the flag. toString lays the fields out one per line.
 */
package org.drarimex.client.app.alerts.model;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class AlertsListFilterParameters {

    /**
     * The range bounds are java.sql.Date values; the setters store the references they are given
     * and the getters return those same references.
     */
    private java.sql.Date mdtFrom;
    private java.sql.Date mdtTo;
    private String mstrName;
    private AlertTypeBean moAlertType;
    private AlertScopeBean moAlertScope;
    private AlertStatusBean moAlertStatus;
    private boolean mbIncludeExpired;
    
    public Date getFromDate() {
        return mdtFrom;
    }

    public Date getToDate() {
        return mdtTo;
    }

    public String getName() {
        return mstrName;
    }

    public AlertTypeBean getAlertType() {
        return moAlertType;
    }

    public AlertScopeBean getAlertScope() {
        return moAlertScope;
    }

    public AlertStatusBean getAlertStatus() {
        return moAlertStatus;
    }

    public boolean getIncludeExpired() {
        return mbIncludeExpired;
    }

    public void setFromDate(Date ldt) {
        mdtFrom = ldt;
    }

    public void setToDate(Date ldt) {
        mdtTo = ldt;
    }

    public void setName(String lstr) {
        mstrName = lstr;
    }

    public void setAlertType(AlertTypeBean loAlertType) {
        moAlertType = loAlertType;
    }

    public void setAlertScope(AlertScopeBean loAlertScope) {
        moAlertScope = loAlertScope;
    }

    public void setAlertStatus(AlertStatusBean loAlertStatus) {
        moAlertStatus = loAlertStatus;
    }

    public void setIncludeExpired(boolean lb) {
        mbIncludeExpired = lb;
    }

    public String toString() {
        // The pattern uses a 12-hour clock with an AM/PM marker, so a 14:30 time prints as 02:30
        // PM; a new formatter is built on each call.
        SimpleDateFormat dtFormatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        StringBuffer sBuff = new StringBuffer();
        sBuff.append("Filter parameters: \n");
        // Each sql date is wrapped as a java.util.Date through its millisecond value before
        // formatting; a null field prints as <null> instead.
        sBuff.append("        From Date: " + (mdtFrom == null ? "<null>" : dtFormatter.format(new java.util.Date(mdtFrom.getTime()))) + "\n");
        sBuff.append("          To Date: " + (mdtTo == null ? "<null>" : dtFormatter.format(new java.util.Date(mdtTo.getTime()))) + "\n");
        sBuff.append("             Name: " + (mstrName == null ? "<null>" : mstrName) + "\n");
        // Status, scope and type print through their own toString, which shows just the bean name.
        sBuff.append("           Status: " + (moAlertStatus == null ? "<null>" : moAlertStatus.toString()) + "\n");
        sBuff.append("            Scope: " + (moAlertScope == null ? "<null>" : moAlertScope.toString() ) + "\n");
        sBuff.append("             Type: " + (moAlertType == null ? "<null>" : moAlertType.toString() ) + "\n");
        sBuff.append("  Include Expired: " + mbIncludeExpired);
        return sBuff.toString();
    }
}
