/*
 * A mutable holder for one agent record's id, common name, synonyms and identifiers, filled
 * through its public fields. toSoapAgentNomenclatures copies the id and name into a
 * SoapAgentNomenclatures. It then builds arrays sized to each Vector and fills them in order.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Vector;

import org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentSynonym;

public class AgentNomenclatures {

    public AgentNomenclatures() {
    }

    public long nagentrec_id = 0;
    public String cagentrec_common_name = "";

    /**
     * Each Vector starts with capacity 10. The first may hold only SoapAgentSynonym objects and
     * the second only SoapAgentIdentifier objects, because the conversion casts each element.
     */
    public Vector soapAgentSynonyms = new Vector(10);
    public Vector soapAgentIdentifiers = new Vector(10);


    public SoapAgentNomenclatures toSoapAgentNomenclatures() {
       SoapAgentNomenclatures soapAgentNomenclatures = new SoapAgentNomenclatures();
       soapAgentNomenclatures.setNagentrec_id(nagentrec_id);
       soapAgentNomenclatures.setCagentrec_common_name(cagentrec_common_name);
       // An empty Vector yields a zero-length array, not null.
       soapAgentNomenclatures.setSoapAgentSynonyms(new SoapAgentSynonym[soapAgentSynonyms.size()]);
       for (int i = 0; i < soapAgentSynonyms.size(); i++) {
           soapAgentNomenclatures.getSoapAgentSynonyms()[i] = (SoapAgentSynonym)soapAgentSynonyms.get(i);
       }

       soapAgentNomenclatures.setSoapAgentIdentifiers(new SoapAgentIdentifier[soapAgentIdentifiers.size()]);
       for (int i = 0; i < soapAgentIdentifiers.size(); i++) {
           // An element of any other type throws ClassCastException here, which abandons the
           // conversion.
           soapAgentNomenclatures.getSoapAgentIdentifiers()[i] = (SoapAgentIdentifier)soapAgentIdentifiers.get(i);
       }
       return soapAgentNomenclatures;
   }
}
