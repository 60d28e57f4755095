package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for a hazard label rating (such as an NFPA 704 rating).
 */
public class SoapAgentHazardLabel implements java.io.Serializable {
    private String chazlabel_type;
    private String chazlabtype_rating_code;
    private String chazlabtype_rating_desc;
    private String chazlabtype_rating_name;
    private String chazlabtype_rating_type;

    public SoapAgentHazardLabel() {
    }

    public String getChazlabel_type() {
        return chazlabel_type;
    }

    public void setChazlabel_type(String chazlabel_type) {
        this.chazlabel_type = chazlabel_type;
    }

    public String getChazlabtype_rating_code() {
        return chazlabtype_rating_code;
    }

    public void setChazlabtype_rating_code(String chazlabtype_rating_code) {
        this.chazlabtype_rating_code = chazlabtype_rating_code;
    }

    public String getChazlabtype_rating_desc() {
        return chazlabtype_rating_desc;
    }

    public void setChazlabtype_rating_desc(String chazlabtype_rating_desc) {
        this.chazlabtype_rating_desc = chazlabtype_rating_desc;
    }

    public String getChazlabtype_rating_name() {
        return chazlabtype_rating_name;
    }

    public void setChazlabtype_rating_name(String chazlabtype_rating_name) {
        this.chazlabtype_rating_name = chazlabtype_rating_name;
    }

    public String getChazlabtype_rating_type() {
        return chazlabtype_rating_type;
    }

    public void setChazlabtype_rating_type(String chazlabtype_rating_type) {
        this.chazlabtype_rating_type = chazlabtype_rating_type;
    }
}
