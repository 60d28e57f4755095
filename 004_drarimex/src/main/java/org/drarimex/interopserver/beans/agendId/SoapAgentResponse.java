package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for the response to a spill under one response condition.
 */
public class SoapAgentResponse implements java.io.Serializable {
    private String cresp_precautions;
    private String cresp_responses;
    private String cresp_spillage_control;
    private Long nresp_protective_dist;
    private Long nresp_safety_dist;
    private SoapAgentProtectEquip soapAgentProtectEquip;
    private SoapAgentResponseCondition soapAgentResponseCondition;

    public SoapAgentResponse() {
    }

    public String getCresp_precautions() {
        return cresp_precautions;
    }

    public void setCresp_precautions(String cresp_precautions) {
        this.cresp_precautions = cresp_precautions;
    }

    public String getCresp_responses() {
        return cresp_responses;
    }

    public void setCresp_responses(String cresp_responses) {
        this.cresp_responses = cresp_responses;
    }

    public String getCresp_spillage_control() {
        return cresp_spillage_control;
    }

    public void setCresp_spillage_control(String cresp_spillage_control) {
        this.cresp_spillage_control = cresp_spillage_control;
    }

    public Long getNresp_protective_dist() {
        return nresp_protective_dist;
    }

    public void setNresp_protective_dist(Long nresp_protective_dist) {
        this.nresp_protective_dist = nresp_protective_dist;
    }

    public Long getNresp_safety_dist() {
        return nresp_safety_dist;
    }

    public void setNresp_safety_dist(Long nresp_safety_dist) {
        this.nresp_safety_dist = nresp_safety_dist;
    }

    public SoapAgentProtectEquip getSoapAgentProtectEquip() {
        return soapAgentProtectEquip;
    }

    public void setSoapAgentProtectEquip(SoapAgentProtectEquip soapAgentProtectEquip) {
        this.soapAgentProtectEquip = soapAgentProtectEquip;
    }

    public SoapAgentResponseCondition getSoapAgentResponseCondition() {
        return soapAgentResponseCondition;
    }

    public void setSoapAgentResponseCondition(SoapAgentResponseCondition soapAgentResponseCondition) {
        this.soapAgentResponseCondition = soapAgentResponseCondition;
    }
}
