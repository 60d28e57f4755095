/*
 * Holds the source details of an agent record as a serializable bean: nine text properties passed
 * through unchanged, and a publication date that is stored as a Date but read and written as a
 * Calendar. The date accessors convert on each call, so the Calendar a caller passes in or gets
 * back is never the stored object.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: the source of an agent record.
 */
public class SoapAgentSource implements java.io.Serializable {
    private java.lang.String csource_authors;
    private java.lang.String csource_classification;
    private java.lang.String csource_id;
    private java.lang.String csource_org_location;
    private java.lang.String csource_org_name;
    private java.lang.String csource_remarks;
    private java.lang.String csource_title;
    private java.lang.String csource_type;
    private java.lang.String csource_url;
    // Held as a Date, which the message encoders write; a Calendar they refuse
    private java.util.Date dsource_pub_date;

    public SoapAgentSource() {
    }

    public java.lang.String getCsource_authors() {
        return csource_authors;
    }

    public void setCsource_authors(java.lang.String csource_authors) {
        this.csource_authors = csource_authors;
    }

    public java.lang.String getCsource_classification() {
        return csource_classification;
    }

    public void setCsource_classification(java.lang.String csource_classification) {
        this.csource_classification = csource_classification;
    }

    public java.lang.String getCsource_id() {
        return csource_id;
    }

    public void setCsource_id(java.lang.String csource_id) {
        this.csource_id = csource_id;
    }

    public java.lang.String getCsource_org_location() {
        return csource_org_location;
    }

    public void setCsource_org_location(java.lang.String csource_org_location) {
        this.csource_org_location = csource_org_location;
    }

    public java.lang.String getCsource_org_name() {
        return csource_org_name;
    }

    public void setCsource_org_name(java.lang.String csource_org_name) {
        this.csource_org_name = csource_org_name;
    }

    public java.lang.String getCsource_remarks() {
        return csource_remarks;
    }

    public void setCsource_remarks(java.lang.String csource_remarks) {
        this.csource_remarks = csource_remarks;
    }

    public java.lang.String getCsource_title() {
        return csource_title;
    }

    public void setCsource_title(java.lang.String csource_title) {
        this.csource_title = csource_title;
    }

    public java.lang.String getCsource_type() {
        return csource_type;
    }

    public void setCsource_type(java.lang.String csource_type) {
        this.csource_type = csource_type;
    }

    public java.lang.String getCsource_url() {
        return csource_url;
    }

    public void setCsource_url(java.lang.String csource_url) {
        this.csource_url = csource_url;
    }

    /**
     * Builds a fresh Calendar in the JVM's default time zone and locale on every call, so changing
     * the returned Calendar leaves the stored Date untouched; an unset date reads back as null.
     * For example, a Calendar set to 12:00 UTC and stored here reads back on a JVM running in
     * UTC+2 as 14:00, the same instant in another zone.
     */
    public java.util.Calendar getDsource_pub_date() {
        if (dsource_pub_date == null)
            return null;
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.setTime(dsource_pub_date);
        return date;
    }

    public void setDsource_pub_date(java.util.Calendar dsource_pub_date) {
        // getTime yields a new Date holding only the instant, so the caller's time zone is dropped
        // and later changes to the passed Calendar do not reach this bean; passing null clears the
        // date.
        this.dsource_pub_date = dsource_pub_date == null ? null : dsource_pub_date.getTime();
    }
}
