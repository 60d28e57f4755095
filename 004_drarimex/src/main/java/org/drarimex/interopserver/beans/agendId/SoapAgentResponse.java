/*
 * Holds one response record: precautions, responses and spillage control as text, two numeric
 * distances, and nested protective equipment and response condition beans.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: a response with its distances, protective equipment and condition.
 */
public class SoapAgentResponse implements java.io.Serializable {
    /**
     * The three text fields are independent, so any of them may be null while the others are
     * filled.
     */
    private java.lang.String cresp_precautions;
    private java.lang.String cresp_responses;
    private java.lang.String cresp_spillage_control;
    /**
     * Both distances are longs that default to 0, so an unset distance reads 0. The class fixes no
     * unit and requires no order between the two values.
     */
    private long nresp_protective_dist;
    private long nresp_safety_dist;
    /**
     * Both nested beans are kept by reference and are null until set. Code reading
     * getSoapAgentProtectEquip() must check for null first.
     */
    private org.drarimex.interopserver.beans.agendId.SoapAgentProtectEquip soapAgentProtectEquip;
    private org.drarimex.interopserver.beans.agendId.SoapAgentResponseCondition soapAgentResponseCondition;

    public SoapAgentResponse() {
    }

    /**
     * Accessor names mirror the underscored fields, and bean introspection derives property names
     * such as cresp_precautions from them. Renaming a method changes the exposed name.
     */
    public java.lang.String getCresp_precautions() {
        return cresp_precautions;
    }

    public void setCresp_precautions(java.lang.String cresp_precautions) {
        this.cresp_precautions = cresp_precautions;
    }

    public java.lang.String getCresp_responses() {
        return cresp_responses;
    }

    public void setCresp_responses(java.lang.String cresp_responses) {
        this.cresp_responses = cresp_responses;
    }

    public java.lang.String getCresp_spillage_control() {
        return cresp_spillage_control;
    }

    public void setCresp_spillage_control(java.lang.String cresp_spillage_control) {
        this.cresp_spillage_control = cresp_spillage_control;
    }

    public long getNresp_protective_dist() {
        return nresp_protective_dist;
    }

    public void setNresp_protective_dist(long nresp_protective_dist) {
        this.nresp_protective_dist = nresp_protective_dist;
    }

    public long getNresp_safety_dist() {
        return nresp_safety_dist;
    }

    public void setNresp_safety_dist(long nresp_safety_dist) {
        this.nresp_safety_dist = nresp_safety_dist;
    }

    public org.drarimex.interopserver.beans.agendId.SoapAgentProtectEquip getSoapAgentProtectEquip() {
        return soapAgentProtectEquip;
    }

    public void setSoapAgentProtectEquip(org.drarimex.interopserver.beans.agendId.SoapAgentProtectEquip soapAgentProtectEquip) {
        this.soapAgentProtectEquip = soapAgentProtectEquip;
    }

    public org.drarimex.interopserver.beans.agendId.SoapAgentResponseCondition getSoapAgentResponseCondition() {
        return soapAgentResponseCondition;
    }

    public void setSoapAgentResponseCondition(org.drarimex.interopserver.beans.agendId.SoapAgentResponseCondition soapAgentResponseCondition) {
        this.soapAgentResponseCondition = soapAgentResponseCondition;
    }
}
