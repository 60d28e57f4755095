package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for the name and description of a symptom.
 */
public class SoapAgentSymptomName implements java.io.Serializable {
    private String csympname_desc;
    private String csympname_name;

    public SoapAgentSymptomName() {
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
}
