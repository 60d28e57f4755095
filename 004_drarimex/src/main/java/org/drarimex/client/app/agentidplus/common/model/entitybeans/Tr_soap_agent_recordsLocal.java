/*
 * Client view of one record: read or change its key and text in memory, and delete its row with
 * remove.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

/**
 * Local interface for Enterprise Bean: Tr_soap_agent_records
 */
public interface Tr_soap_agent_recordsLocal  {
    public Long getNagentrec_id();
    public String getCsoap_agent_record();
    public void setNagentrec_id(Long arg1);
    public void setCsoap_agent_record(String arg1);

    
	public void remove();	
}
