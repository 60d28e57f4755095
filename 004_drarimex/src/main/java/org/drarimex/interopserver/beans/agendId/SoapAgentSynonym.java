/*
 * Holds one synonym of an agent as a serializable bean with two text properties, a name and a
 * type, each stored and returned exactly as set; neither is checked, and both start as null.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: a synonym of an agent.
 */
public class SoapAgentSynonym implements java.io.Serializable {
    private java.lang.String csynonym_name;
    private java.lang.String csynonym_type;

    public SoapAgentSynonym() {
    }

    public java.lang.String getCsynonym_name() {
        return csynonym_name;
    }

    public void setCsynonym_name(java.lang.String csynonym_name) {
        this.csynonym_name = csynonym_name;
    }

    public java.lang.String getCsynonym_type() {
        return csynonym_type;
    }

    public void setCsynonym_type(java.lang.String csynonym_type) {
        this.csynonym_type = csynonym_type;
    }
}
