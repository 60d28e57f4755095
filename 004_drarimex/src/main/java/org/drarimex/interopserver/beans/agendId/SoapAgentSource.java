package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for the source document of a record.
 */
public class SoapAgentSource implements java.io.Serializable {
    private String csource_authors;
    private String csource_classification;
    private String csource_id;
    private String csource_org_location;
    private String csource_org_name;
    private String csource_remarks;
    private String csource_title;
    private String csource_type;
    private String csource_url;
    private java.util.Calendar dsource_pub_date;

    public SoapAgentSource() {
    }

    public String getCsource_authors() {
        return csource_authors;
    }

    public void setCsource_authors(String csource_authors) {
        this.csource_authors = csource_authors;
    }

    public String getCsource_classification() {
        return csource_classification;
    }

    public void setCsource_classification(String csource_classification) {
        this.csource_classification = csource_classification;
    }

    public String getCsource_id() {
        return csource_id;
    }

    public void setCsource_id(String csource_id) {
        this.csource_id = csource_id;
    }

    public String getCsource_org_location() {
        return csource_org_location;
    }

    public void setCsource_org_location(String csource_org_location) {
        this.csource_org_location = csource_org_location;
    }

    public String getCsource_org_name() {
        return csource_org_name;
    }

    public void setCsource_org_name(String csource_org_name) {
        this.csource_org_name = csource_org_name;
    }

    public String getCsource_remarks() {
        return csource_remarks;
    }

    public void setCsource_remarks(String csource_remarks) {
        this.csource_remarks = csource_remarks;
    }

    public String getCsource_title() {
        return csource_title;
    }

    public void setCsource_title(String csource_title) {
        this.csource_title = csource_title;
    }

    public String getCsource_type() {
        return csource_type;
    }

    public void setCsource_type(String csource_type) {
        this.csource_type = csource_type;
    }

    public String getCsource_url() {
        return csource_url;
    }

    public void setCsource_url(String csource_url) {
        this.csource_url = csource_url;
    }

    public java.util.Calendar getDsource_pub_date() {
        return dsource_pub_date;
    }

    public void setDsource_pub_date(java.util.Calendar dsource_pub_date) {
        this.dsource_pub_date = dsource_pub_date;
    }
}
