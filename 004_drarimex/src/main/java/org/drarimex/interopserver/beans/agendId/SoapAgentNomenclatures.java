package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for an agent's id, common name, identifiers and synonyms, as a search lists it.
 */
public class SoapAgentNomenclatures implements java.io.Serializable {
    private String cagentrec_common_name;
    private long nagentrec_id;
    private SoapAgentIdentifier[] soapAgentIdentifiers;
    private SoapAgentSynonym[] soapAgentSynonyms;

    public SoapAgentNomenclatures() {
    }

    public String getCagentrec_common_name() {
        return cagentrec_common_name;
    }

    public void setCagentrec_common_name(String cagentrec_common_name) {
        this.cagentrec_common_name = cagentrec_common_name;
    }

    public long getNagentrec_id() {
        return nagentrec_id;
    }

    public void setNagentrec_id(long nagentrec_id) {
        this.nagentrec_id = nagentrec_id;
    }

    public SoapAgentIdentifier[] getSoapAgentIdentifiers() {
        return soapAgentIdentifiers;
    }

    public void setSoapAgentIdentifiers(SoapAgentIdentifier[] soapAgentIdentifiers) {
        this.soapAgentIdentifiers = soapAgentIdentifiers;
    }

    public SoapAgentSynonym[] getSoapAgentSynonyms() {
        return soapAgentSynonyms;
    }

    public void setSoapAgentSynonyms(SoapAgentSynonym[] soapAgentSynonyms) {
        this.soapAgentSynonyms = soapAgentSynonyms;
    }
}
