/*
 * Business view of an identifier row: read its key parts, agent record and fields, change the
 * description, value and flag, or delete it; neither key part has a setter here.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_identifiersLocal {
    public String getCidenttype_name();

    public Tr_agent_recordsLocal getTr_agent_recordsLocal();
    public Tr_identifiersPK getTr_identifiersPK();
    public String getCidenttype_desc();
    public void setCidenttype_desc(String cidenttype_desc);
    public String getCident_value();
    public void setCident_value(String cident_value);
    public String getCident_priflag();
    public void setCident_priflag(String cident_priflag);
    public void remove();
}
