/*
 * Holds the evaluation and treatment text for one agent exposure: four aid or treatment
 * descriptions, four triage descriptions, and the medical condition they refer to. Each field is a
 * plain property with a getter and setter and no checks, and the Strings and the nested condition
 * are null until set. Accessor names keep the underscored field names, so bean introspection
 * exposes properties such as ceval_buddyaid_desc exactly as spelled.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: evaluation and treatment of an exposure.
 */
public class SoapAgentEvalAndTreat implements java.io.Serializable {
    /**
     * These four fields are independent free-text descriptions. Any of them may stay null while
     * the others are set.
     */
    private java.lang.String ceval_buddyaid_desc;
    private java.lang.String ceval_hospital_treat_desc;
    private java.lang.String ceval_scene_treat_desc;
    private java.lang.String ceval_selfaid_desc;
    /**
     * ceval_triage_delayed_desc through ceval_triage_minimal_desc hold one text each. No field is
     * derived from another, so filling one leaves the rest null.
     */
    private java.lang.String ceval_triage_delayed_desc;
    private java.lang.String ceval_triage_expectant_desc;
    private java.lang.String ceval_triage_immediate_desc;
    private java.lang.String ceval_triage_minimal_desc;
    /**
     * Held by reference and null until setSoapAgentMedicalCondition is called. Edits made through
     * the getter change the condition this object points to.
     */
    private org.drarimex.interopserver.beans.agendId.SoapAgentMedicalCondition soapAgentMedicalCondition;

    public SoapAgentEvalAndTreat() {
    }

    /**
     * Bean introspection derives the property name from the method name, so Ceval_buddyaid_desc
     * becomes ceval_buddyaid_desc. Renaming this getter or setter, or any accessor below, changes
     * the exposed name.
     */
    public java.lang.String getCeval_buddyaid_desc() {
        return ceval_buddyaid_desc;
    }

    public void setCeval_buddyaid_desc(java.lang.String ceval_buddyaid_desc) {
        this.ceval_buddyaid_desc = ceval_buddyaid_desc;
    }

    public java.lang.String getCeval_hospital_treat_desc() {
        return ceval_hospital_treat_desc;
    }

    public void setCeval_hospital_treat_desc(java.lang.String ceval_hospital_treat_desc) {
        this.ceval_hospital_treat_desc = ceval_hospital_treat_desc;
    }

    public java.lang.String getCeval_scene_treat_desc() {
        return ceval_scene_treat_desc;
    }

    public void setCeval_scene_treat_desc(java.lang.String ceval_scene_treat_desc) {
        this.ceval_scene_treat_desc = ceval_scene_treat_desc;
    }

    public java.lang.String getCeval_selfaid_desc() {
        return ceval_selfaid_desc;
    }

    public void setCeval_selfaid_desc(java.lang.String ceval_selfaid_desc) {
        this.ceval_selfaid_desc = ceval_selfaid_desc;
    }

    public java.lang.String getCeval_triage_delayed_desc() {
        return ceval_triage_delayed_desc;
    }

    public void setCeval_triage_delayed_desc(java.lang.String ceval_triage_delayed_desc) {
        this.ceval_triage_delayed_desc = ceval_triage_delayed_desc;
    }

    public java.lang.String getCeval_triage_expectant_desc() {
        return ceval_triage_expectant_desc;
    }

    public void setCeval_triage_expectant_desc(java.lang.String ceval_triage_expectant_desc) {
        this.ceval_triage_expectant_desc = ceval_triage_expectant_desc;
    }

    public java.lang.String getCeval_triage_immediate_desc() {
        return ceval_triage_immediate_desc;
    }

    public void setCeval_triage_immediate_desc(java.lang.String ceval_triage_immediate_desc) {
        this.ceval_triage_immediate_desc = ceval_triage_immediate_desc;
    }

    public java.lang.String getCeval_triage_minimal_desc() {
        return ceval_triage_minimal_desc;
    }

    public void setCeval_triage_minimal_desc(java.lang.String ceval_triage_minimal_desc) {
        this.ceval_triage_minimal_desc = ceval_triage_minimal_desc;
    }

    public org.drarimex.interopserver.beans.agendId.SoapAgentMedicalCondition getSoapAgentMedicalCondition() {
        return soapAgentMedicalCondition;
    }

    public void setSoapAgentMedicalCondition(org.drarimex.interopserver.beans.agendId.SoapAgentMedicalCondition soapAgentMedicalCondition) {
        this.soapAgentMedicalCondition = soapAgentMedicalCondition;
    }
}
