/*
 * Holds one agent identifier: its value, a primary flag, and the name and description of its
 * identifier type. All are Strings that stay null until set.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: an identifier of an agent.
 */
public class SoapAgentIdentifier implements java.io.Serializable {
    private java.lang.String cident_value;
    /**
     * The flag is a String, not a boolean, so it holds whatever text the sender supplied and must
     * be compared as text. Nothing here parses it.
     */
    private java.lang.String cident_priflag;
    private java.lang.String cidenttype_name;
    private java.lang.String cidenttype_desc;

    public SoapAgentIdentifier() {
    }

    public java.lang.String getCident_value() {
        return cident_value;
    }

    public void setCident_value(java.lang.String cident_value) {
        this.cident_value = cident_value;
    }

    public java.lang.String getCident_priflag() {
        return cident_priflag;
    }

    public void setCident_priflag(java.lang.String cident_priflag) {
        this.cident_priflag = cident_priflag;
    }

    public java.lang.String getCidenttype_name() {
        return cidenttype_name;
    }

    public void setCidenttype_name(java.lang.String cidenttype_name) {
        this.cidenttype_name = cidenttype_name;
    }

    public java.lang.String getCidenttype_desc() {
        return cidenttype_desc;
    }

    public void setCidenttype_desc(java.lang.String cidenttype_desc) {
        this.cidenttype_desc = cidenttype_desc;
    }
}
