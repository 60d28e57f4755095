package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for a hazard class and division.
 */
public class SoapAgentHazard implements java.io.Serializable {
    private String chazclass_desc;
    private String chazclass_name;
    private String chazdiv_desc;
    private String chazdiv_name;

    public SoapAgentHazard() {
    }

    public String getChazclass_desc() {
        return chazclass_desc;
    }

    public void setChazclass_desc(String chazclass_desc) {
        this.chazclass_desc = chazclass_desc;
    }

    public String getChazclass_name() {
        return chazclass_name;
    }

    public void setChazclass_name(String chazclass_name) {
        this.chazclass_name = chazclass_name;
    }

    public String getChazdiv_desc() {
        return chazdiv_desc;
    }

    public void setChazdiv_desc(String chazdiv_desc) {
        this.chazdiv_desc = chazdiv_desc;
    }

    public String getChazdiv_name() {
        return chazdiv_name;
    }

    public void setChazdiv_name(String chazdiv_name) {
        this.chazdiv_name = chazdiv_name;
    }
}
