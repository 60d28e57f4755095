/*
 * Holds one incident as a mutable bean. It carries identifiers (vendorUniqueId, name and number),
 * a date, the owning COG, several classification strings, a description and remarks, a version
 * counter, an attachment flag and its sites. Each property has a getter and setter that store and
 * return values unchanged, with no checks. Nested objects and the sites array are kept by
 * reference, so edits to them through a getter change this incident.
 */
package org.drarimex.interopserver.beans;

/**
 * An incident as the Tie service exchanges it.
 */
public class TieIncident implements java.io.Serializable {
    /**
     * Kept separate from number and name, and nothing in this class ties the three together.
     */
    private java.lang.String vendorUniqueId;
    private java.lang.String name;
    private java.lang.String number;
    /**
     * A mutable Calendar held by reference. It is null until setDate is called.
     */
    private java.util.Calendar date;
    /**
     * SimpleCOG equality compares only its id. Two owners fetched in different calls with the same
     * id are therefore equal, even if their names differ.
     */
    private org.drarimex.interopserver.beans.SimpleCOG ownerCog;
    /**
     * type, phase, category, notificationLevel, status, severity and confidence are all free text.
     * No set of allowed values is enforced here, so comparisons must match the exact strings
     * supplied.
     */
    private java.lang.String type;
    private java.lang.String phase;
    private java.lang.String category;
    private java.lang.String notificationLevel;
    private java.lang.String status;
    private java.lang.String severity;
    private java.lang.String confidence;
    private java.lang.String description;
    private java.lang.String remarks;
    /**
     * A primitive long, so an unset version reads 0 rather than null.
     */
    private long version;
    /**
     * Defaults to false and is set independently of the sites. This bean holds no attachment list
     * to check it against.
     */
    private boolean hasAttachments;
    /**
     * Null until setSites is called, so a loop over getSites() needs a null check.
     */
    private org.drarimex.interopserver.beans.IncidentSite[] sites;

    public TieIncident() {
    }

    public java.lang.String getVendorUniqueId() {
        return vendorUniqueId;
    }

    public void setVendorUniqueId(java.lang.String vendorUniqueId) {
        this.vendorUniqueId = vendorUniqueId;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getNumber() {
        return number;
    }

    public void setNumber(java.lang.String number) {
        this.number = number;
    }

    public java.util.Calendar getDate() {
        return date;
    }

    public void setDate(java.util.Calendar date) {
        this.date = date;
    }

    public org.drarimex.interopserver.beans.SimpleCOG getOwnerCog() {
        return ownerCog;
    }

    public void setOwnerCog(org.drarimex.interopserver.beans.SimpleCOG ownerCog) {
        this.ownerCog = ownerCog;
    }

    public java.lang.String getType() {
        return type;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }

    public java.lang.String getPhase() {
        return phase;
    }

    public void setPhase(java.lang.String phase) {
        this.phase = phase;
    }

    public java.lang.String getCategory() {
        return category;
    }

    public void setCategory(java.lang.String category) {
        this.category = category;
    }

    public java.lang.String getNotificationLevel() {
        return notificationLevel;
    }

    public void setNotificationLevel(java.lang.String notificationLevel) {
        this.notificationLevel = notificationLevel;
    }

    public java.lang.String getStatus() {
        return status;
    }

    public void setStatus(java.lang.String status) {
        this.status = status;
    }

    public java.lang.String getSeverity() {
        return severity;
    }

    public void setSeverity(java.lang.String severity) {
        this.severity = severity;
    }

    public java.lang.String getConfidence() {
        return confidence;
    }

    public void setConfidence(java.lang.String confidence) {
        this.confidence = confidence;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getRemarks() {
        return remarks;
    }

    public void setRemarks(java.lang.String remarks) {
        this.remarks = remarks;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Bean introspection reads this is-prefixed boolean getter as the property hasAttachments, so
     * renaming it changes the exposed property name.
     */
    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public org.drarimex.interopserver.beans.IncidentSite[] getSites() {
        return sites;
    }

    public void setSites(org.drarimex.interopserver.beans.IncidentSite[] sites) {
        this.sites = sites;
    }
}
