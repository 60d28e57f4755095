package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for the evaluation and treatment of one medical condition.
 */
public class SoapAgentEvalAndTreat implements java.io.Serializable {
    private String ceval_buddyaid_desc;
    private String ceval_hospital_treat_desc;
    private String ceval_scene_treat_desc;
    private String ceval_selfaid_desc;
    private String ceval_triage_delayed_desc;
    private String ceval_triage_expectant_desc;
    private String ceval_triage_immediate_desc;
    private String ceval_triage_minimal_desc;
    private SoapAgentMedicalCondition soapAgentMedicalCondition;

    public SoapAgentEvalAndTreat() {
    }

    public String getCeval_buddyaid_desc() {
        return ceval_buddyaid_desc;
    }

    public void setCeval_buddyaid_desc(String ceval_buddyaid_desc) {
        this.ceval_buddyaid_desc = ceval_buddyaid_desc;
    }

    public String getCeval_hospital_treat_desc() {
        return ceval_hospital_treat_desc;
    }

    public void setCeval_hospital_treat_desc(String ceval_hospital_treat_desc) {
        this.ceval_hospital_treat_desc = ceval_hospital_treat_desc;
    }

    public String getCeval_scene_treat_desc() {
        return ceval_scene_treat_desc;
    }

    public void setCeval_scene_treat_desc(String ceval_scene_treat_desc) {
        this.ceval_scene_treat_desc = ceval_scene_treat_desc;
    }

    public String getCeval_selfaid_desc() {
        return ceval_selfaid_desc;
    }

    public void setCeval_selfaid_desc(String ceval_selfaid_desc) {
        this.ceval_selfaid_desc = ceval_selfaid_desc;
    }

    public String getCeval_triage_delayed_desc() {
        return ceval_triage_delayed_desc;
    }

    public void setCeval_triage_delayed_desc(String ceval_triage_delayed_desc) {
        this.ceval_triage_delayed_desc = ceval_triage_delayed_desc;
    }

    public String getCeval_triage_expectant_desc() {
        return ceval_triage_expectant_desc;
    }

    public void setCeval_triage_expectant_desc(String ceval_triage_expectant_desc) {
        this.ceval_triage_expectant_desc = ceval_triage_expectant_desc;
    }

    public String getCeval_triage_immediate_desc() {
        return ceval_triage_immediate_desc;
    }

    public void setCeval_triage_immediate_desc(String ceval_triage_immediate_desc) {
        this.ceval_triage_immediate_desc = ceval_triage_immediate_desc;
    }

    public String getCeval_triage_minimal_desc() {
        return ceval_triage_minimal_desc;
    }

    public void setCeval_triage_minimal_desc(String ceval_triage_minimal_desc) {
        this.ceval_triage_minimal_desc = ceval_triage_minimal_desc;
    }

    public SoapAgentMedicalCondition getSoapAgentMedicalCondition() {
        return soapAgentMedicalCondition;
    }

    public void setSoapAgentMedicalCondition(SoapAgentMedicalCondition soapAgentMedicalCondition) {
        this.soapAgentMedicalCondition = soapAgentMedicalCondition;
    }
}
