/*
 * Holds one reference record: a numeric ID, remarks, and the source page and source ID as text.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: the reference of an agent record.
 */
public class SoapAgentReference implements java.io.Serializable {
    /**
     * Defaults to 0, while the three Strings default to null.
     */
    private long nref_id;
    private java.lang.String cref_remarks;
    private java.lang.String cref_source_page;
    /**
     * Unlike nref_id, the source ID is a String, so it is compared as text and may hold
     * non-numeric values.
     */
    private java.lang.String cref_source_id;

    public SoapAgentReference() {
    }

    public long getNref_id() {
        return nref_id;
    }

    public void setNref_id(long nref_id) {
        this.nref_id = nref_id;
    }

    public java.lang.String getCref_remarks() {
        return cref_remarks;
    }

    public void setCref_remarks(java.lang.String cref_remarks) {
        this.cref_remarks = cref_remarks;
    }

    public java.lang.String getCref_source_page() {
        return cref_source_page;
    }

    public void setCref_source_page(java.lang.String cref_source_page) {
        this.cref_source_page = cref_source_page;
    }

    public java.lang.String getCref_source_id() {
        return cref_source_id;
    }

    public void setCref_source_id(java.lang.String cref_source_id) {
        this.cref_source_id = cref_source_id;
    }
}
