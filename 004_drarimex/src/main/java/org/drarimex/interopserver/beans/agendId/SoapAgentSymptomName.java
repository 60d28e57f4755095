/*
 * Pairs a symptom name with its description as a serializable bean of two text properties, stored
 * and returned as given, null included; the same two property names also appear on
 * SoapAgentSymptom.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: a symptom name.
 */
public class SoapAgentSymptomName implements java.io.Serializable {
    private java.lang.String csympname_name;
    private java.lang.String csympname_desc;

    public SoapAgentSymptomName() {
    }

    public java.lang.String getCsympname_name() {
        return csympname_name;
    }

    public void setCsympname_name(java.lang.String csympname_name) {
        this.csympname_name = csympname_name;
    }

    public java.lang.String getCsympname_desc() {
        return csympname_desc;
    }

    public void setCsympname_desc(java.lang.String csympname_desc) {
        this.csympname_desc = csympname_desc;
    }
}
