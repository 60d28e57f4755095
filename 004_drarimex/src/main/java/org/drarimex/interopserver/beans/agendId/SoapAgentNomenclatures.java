/*
 * Holds one agent record's naming data: its common name, a numeric record ID, and arrays of
 * identifiers and synonyms.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: an agent record's name, ID, identifiers and synonyms.
 */
public class SoapAgentNomenclatures implements java.io.Serializable {
    private java.lang.String cagentrec_common_name;
    /**
     * A primitive long that defaults to 0 until set.
     */
    private long nagentrec_id;
    /**
     * Both arrays are stored and returned as the same objects, not copies, and are null until set.
     * Each SoapAgentIdentifier holds a value, a primary flag, and its type's name and description.
     */
    private org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier[] soapAgentIdentifiers;
    private org.drarimex.interopserver.beans.agendId.SoapAgentSynonym[] soapAgentSynonyms;

    public SoapAgentNomenclatures() {
    }

    public java.lang.String getCagentrec_common_name() {
        return cagentrec_common_name;
    }

    public void setCagentrec_common_name(java.lang.String cagentrec_common_name) {
        this.cagentrec_common_name = cagentrec_common_name;
    }

    public long getNagentrec_id() {
        return nagentrec_id;
    }

    public void setNagentrec_id(long nagentrec_id) {
        this.nagentrec_id = nagentrec_id;
    }

    public org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier[] getSoapAgentIdentifiers() {
        return soapAgentIdentifiers;
    }

    public void setSoapAgentIdentifiers(org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier[] soapAgentIdentifiers) {
        this.soapAgentIdentifiers = soapAgentIdentifiers;
    }

    public org.drarimex.interopserver.beans.agendId.SoapAgentSynonym[] getSoapAgentSynonyms() {
        return soapAgentSynonyms;
    }

    public void setSoapAgentSynonyms(org.drarimex.interopserver.beans.agendId.SoapAgentSynonym[] soapAgentSynonyms) {
        this.soapAgentSynonyms = soapAgentSynonyms;
    }
}
