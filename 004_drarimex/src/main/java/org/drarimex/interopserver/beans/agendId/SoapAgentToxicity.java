package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for a toxicity dose.
 */
public class SoapAgentToxicity implements java.io.Serializable {
    private String ctox_dose_type;
    private String ctox_dose_value;
    private String ctox_model;
    private String ctox_remarks;
    private String ctox_route;

    public SoapAgentToxicity() {
    }

    public String getCtox_dose_type() {
        return ctox_dose_type;
    }

    public void setCtox_dose_type(String ctox_dose_type) {
        this.ctox_dose_type = ctox_dose_type;
    }

    public String getCtox_dose_value() {
        return ctox_dose_value;
    }

    public void setCtox_dose_value(String ctox_dose_value) {
        this.ctox_dose_value = ctox_dose_value;
    }

    public String getCtox_model() {
        return ctox_model;
    }

    public void setCtox_model(String ctox_model) {
        this.ctox_model = ctox_model;
    }

    public String getCtox_remarks() {
        return ctox_remarks;
    }

    public void setCtox_remarks(String ctox_remarks) {
        this.ctox_remarks = ctox_remarks;
    }

    public String getCtox_route() {
        return ctox_route;
    }

    public void setCtox_route(String ctox_route) {
        this.ctox_route = ctox_route;
    }
}
