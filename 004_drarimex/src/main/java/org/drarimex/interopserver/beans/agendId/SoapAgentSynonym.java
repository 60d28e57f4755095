package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for another name of an agent.
 */
public class SoapAgentSynonym implements java.io.Serializable {
    private String csynonym_name;
    private String csynonym_type;

    public SoapAgentSynonym() {
    }

    public String getCsynonym_name() {
        return csynonym_name;
    }

    public void setCsynonym_name(String csynonym_name) {
        this.csynonym_name = csynonym_name;
    }

    public String getCsynonym_type() {
        return csynonym_type;
    }

    public void setCsynonym_type(String csynonym_type) {
        this.csynonym_type = csynonym_type;
    }
}
