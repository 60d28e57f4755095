package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for one identifier of an agent (such as a CAS number) and its type.
 */
public class SoapAgentIdentifier implements java.io.Serializable {
    private String cident_priflag;
    private String cident_value;
    private String cidenttype_desc;
    private String cidenttype_name;

    public SoapAgentIdentifier() {
    }

    public String getCident_priflag() {
        return cident_priflag;
    }

    public void setCident_priflag(String cident_priflag) {
        this.cident_priflag = cident_priflag;
    }

    public String getCident_value() {
        return cident_value;
    }

    public void setCident_value(String cident_value) {
        this.cident_value = cident_value;
    }

    public String getCidenttype_desc() {
        return cidenttype_desc;
    }

    public void setCidenttype_desc(String cidenttype_desc) {
        this.cidenttype_desc = cidenttype_desc;
    }

    public String getCidenttype_name() {
        return cidenttype_name;
    }

    public void setCidenttype_name(String cidenttype_name) {
        this.cidenttype_name = cidenttype_name;
    }
}
