/*
 * Holds one toxicity entry as a serializable bean of five text properties, each passed through its
 * getter/setter pair unchanged, with no checks and null allowed.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: a toxicity entry.
 */
public class SoapAgentToxicity implements java.io.Serializable {
    private java.lang.String ctox_dose_type;
    /**
     * The dose value is text, not a number, so units or ranges written into it survive the trip,
     * but nothing here checks that it parses; the dose type is likewise free text and no rule in
     * this class ties it to this value.
     */
    private java.lang.String ctox_dose_value;
    private java.lang.String ctox_model;
    private java.lang.String ctox_remarks;
    private java.lang.String ctox_route;

    public SoapAgentToxicity() {
    }

    public java.lang.String getCtox_dose_type() {
        return ctox_dose_type;
    }

    public void setCtox_dose_type(java.lang.String ctox_dose_type) {
        this.ctox_dose_type = ctox_dose_type;
    }

    public java.lang.String getCtox_dose_value() {
        return ctox_dose_value;
    }

    public void setCtox_dose_value(java.lang.String ctox_dose_value) {
        this.ctox_dose_value = ctox_dose_value;
    }

    public java.lang.String getCtox_model() {
        return ctox_model;
    }

    public void setCtox_model(java.lang.String ctox_model) {
        this.ctox_model = ctox_model;
    }

    public java.lang.String getCtox_remarks() {
        return ctox_remarks;
    }

    public void setCtox_remarks(java.lang.String ctox_remarks) {
        this.ctox_remarks = ctox_remarks;
    }

    public java.lang.String getCtox_route() {
        return ctox_route;
    }

    public void setCtox_route(java.lang.String ctox_route) {
        this.ctox_route = ctox_route;
    }
}
