package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for the reference a record is taken from.
 */
public class SoapAgentReference implements java.io.Serializable {
    private String cref_remarks;
    private String cref_source_id;
    private String cref_source_page;
    private Long nref_id;

    public SoapAgentReference() {
    }

    public String getCref_remarks() {
        return cref_remarks;
    }

    public void setCref_remarks(String cref_remarks) {
        this.cref_remarks = cref_remarks;
    }

    public String getCref_source_id() {
        return cref_source_id;
    }

    public void setCref_source_id(String cref_source_id) {
        this.cref_source_id = cref_source_id;
    }

    public String getCref_source_page() {
        return cref_source_page;
    }

    public void setCref_source_page(String cref_source_page) {
        this.cref_source_page = cref_source_page;
    }

    public Long getNref_id() {
        return nref_id;
    }

    public void setNref_id(Long nref_id) {
        this.nref_id = nref_id;
    }
}
