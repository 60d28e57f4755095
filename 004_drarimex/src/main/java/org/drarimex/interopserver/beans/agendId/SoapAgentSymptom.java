package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for a symptom of exposure.
 */
public class SoapAgentSymptom implements java.io.Serializable {
    private String csympname_desc;
    private String csympname_name;
    private String csymptom_agent_state;
    private String csymptom_entry_route;
    private String csymptom_observeflag;
    private String csymptom_severity;

    public SoapAgentSymptom() {
    }

    public String getCsympname_desc() {
        return csympname_desc;
    }

    public void setCsympname_desc(String csympname_desc) {
        this.csympname_desc = csympname_desc;
    }

    public String getCsympname_name() {
        return csympname_name;
    }

    public void setCsympname_name(String csympname_name) {
        this.csympname_name = csympname_name;
    }

    public String getCsymptom_agent_state() {
        return csymptom_agent_state;
    }

    public void setCsymptom_agent_state(String csymptom_agent_state) {
        this.csymptom_agent_state = csymptom_agent_state;
    }

    public String getCsymptom_entry_route() {
        return csymptom_entry_route;
    }

    public void setCsymptom_entry_route(String csymptom_entry_route) {
        this.csymptom_entry_route = csymptom_entry_route;
    }

    public String getCsymptom_observeflag() {
        return csymptom_observeflag;
    }

    public void setCsymptom_observeflag(String csymptom_observeflag) {
        this.csymptom_observeflag = csymptom_observeflag;
    }

    public String getCsymptom_severity() {
        return csymptom_severity;
    }

    public void setCsymptom_severity(String csymptom_severity) {
        this.csymptom_severity = csymptom_severity;
    }
}
