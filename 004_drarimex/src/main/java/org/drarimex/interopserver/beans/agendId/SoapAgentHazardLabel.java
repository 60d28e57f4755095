/*
 * Holds one hazard label type together with the code, name, description and type of its rating.
 * All are free-text Strings that stay null until set.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: a hazard label and its rating.
 */
public class SoapAgentHazardLabel implements java.io.Serializable {
    /**
     * The accessors keep the underscored names, and bean introspection derives property names such
     * as chazlabel_type from them. Renaming a getter changes the exposed name.
     */
    private java.lang.String chazlabel_type;
    /**
     * The rating code is a String, so values are compared as text, and a code of 01 differs from
     * 1.
     */
    private java.lang.String chazlabtype_rating_code;
    private java.lang.String chazlabtype_rating_desc;
    private java.lang.String chazlabtype_rating_name;
    private java.lang.String chazlabtype_rating_type;

    public SoapAgentHazardLabel() {
    }

    public java.lang.String getChazlabel_type() {
        return chazlabel_type;
    }

    public void setChazlabel_type(java.lang.String chazlabel_type) {
        this.chazlabel_type = chazlabel_type;
    }

    public java.lang.String getChazlabtype_rating_code() {
        return chazlabtype_rating_code;
    }

    public void setChazlabtype_rating_code(java.lang.String chazlabtype_rating_code) {
        this.chazlabtype_rating_code = chazlabtype_rating_code;
    }

    public java.lang.String getChazlabtype_rating_desc() {
        return chazlabtype_rating_desc;
    }

    public void setChazlabtype_rating_desc(java.lang.String chazlabtype_rating_desc) {
        this.chazlabtype_rating_desc = chazlabtype_rating_desc;
    }

    public java.lang.String getChazlabtype_rating_name() {
        return chazlabtype_rating_name;
    }

    public void setChazlabtype_rating_name(java.lang.String chazlabtype_rating_name) {
        this.chazlabtype_rating_name = chazlabtype_rating_name;
    }

    public java.lang.String getChazlabtype_rating_type() {
        return chazlabtype_rating_type;
    }

    public void setChazlabtype_rating_type(java.lang.String chazlabtype_rating_type) {
        this.chazlabtype_rating_type = chazlabtype_rating_type;
    }
}
