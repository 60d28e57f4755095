/*
 * Holds one symptom of an agent as a serializable bean of six text properties, each read and
 * written through a getter/setter pair that stores and returns the value as given, null included.
 * Its name and description pair uses the same two property names as SoapAgentSymptomName,
 * alongside four more text properties that belong only to this bean.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: a symptom of an agent.
 */
public class SoapAgentSymptom implements java.io.Serializable {
    /**
     * Shares its property name with SoapAgentSymptomName, so both beans expose it as
     * csympname_desc.
     */
    private java.lang.String csympname_desc;
    private java.lang.String csympname_name;
    private java.lang.String csymptom_agent_state;
    private java.lang.String csymptom_entry_route;
    /**
     * Kept as a String rather than a boolean, so any text is accepted and nothing here limits it
     * to a yes/no value.
     */
    private java.lang.String csymptom_observeflag;
    private java.lang.String csymptom_severity;

    public SoapAgentSymptom() {
    }

    public java.lang.String getCsympname_desc() {
        return csympname_desc;
    }

    public void setCsympname_desc(java.lang.String csympname_desc) {
        this.csympname_desc = csympname_desc;
    }

    public java.lang.String getCsympname_name() {
        return csympname_name;
    }

    public void setCsympname_name(java.lang.String csympname_name) {
        this.csympname_name = csympname_name;
    }

    public java.lang.String getCsymptom_agent_state() {
        return csymptom_agent_state;
    }

    public void setCsymptom_agent_state(java.lang.String csymptom_agent_state) {
        this.csymptom_agent_state = csymptom_agent_state;
    }

    public java.lang.String getCsymptom_entry_route() {
        return csymptom_entry_route;
    }

    public void setCsymptom_entry_route(java.lang.String csymptom_entry_route) {
        this.csymptom_entry_route = csymptom_entry_route;
    }

    public java.lang.String getCsymptom_observeflag() {
        return csymptom_observeflag;
    }

    public void setCsymptom_observeflag(java.lang.String csymptom_observeflag) {
        this.csymptom_observeflag = csymptom_observeflag;
    }

    public java.lang.String getCsymptom_severity() {
        return csymptom_severity;
    }

    public void setCsymptom_severity(java.lang.String csymptom_severity) {
        this.csymptom_severity = csymptom_severity;
    }
}
