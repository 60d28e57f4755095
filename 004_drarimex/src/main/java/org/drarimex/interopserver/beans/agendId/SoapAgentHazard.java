/*
 * Holds a hazard class and a hazard division, each as a name string and a description string, with
 * plain getters and setters and no checks.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: a hazard class and division.
 */
public class SoapAgentHazard implements java.io.Serializable {
    private java.lang.String chazclass_desc;
    private java.lang.String chazclass_name;
    /**
     * The division fields are set separately from the class fields, and nothing here links a
     * division to its class. Callers must fill both pairs consistently.
     */
    private java.lang.String chazdiv_desc;
    private java.lang.String chazdiv_name;

    public SoapAgentHazard() {
    }

    public java.lang.String getChazclass_desc() {
        return chazclass_desc;
    }

    public void setChazclass_desc(java.lang.String chazclass_desc) {
        this.chazclass_desc = chazclass_desc;
    }

    public java.lang.String getChazclass_name() {
        return chazclass_name;
    }

    public void setChazclass_name(java.lang.String chazclass_name) {
        this.chazclass_name = chazclass_name;
    }

    public java.lang.String getChazdiv_desc() {
        return chazdiv_desc;
    }

    public void setChazdiv_desc(java.lang.String chazdiv_desc) {
        this.chazdiv_desc = chazdiv_desc;
    }

    public java.lang.String getChazdiv_name() {
        return chazdiv_name;
    }

    public void setChazdiv_name(java.lang.String chazdiv_name) {
        this.chazdiv_name = chazdiv_name;
    }
}
