/*
 * Client view of one symptom row: the key parts, the parent record and the name, can only be read,
 * while the description and the four attributes have setters that change the bean's fields in
 * memory. remove deletes the row.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_symptomsLocal
{	
	public Tr_agent_recordsLocal getTr_agent_recordsLocal();

	public String getCsympname_name();

	public Tr_symptomsPK getTr_symptomsPK();

	public String getCsympname_desc();

	public void setCsympname_desc(String csympname_desc);

	public String getCsymptom_agent_state();
	
	public void setCsymptom_agent_state(String csymptom_agent_state);
	
	public String getCsymptom_entry_route();
	
	public void setCsymptom_entry_route(String csymptom_entry_route);
	
	public String getCsymptom_severity();
	
	public void setCsymptom_severity(String csymptom_severity);
	
	public String getCsymptom_observeflag();

	public void setCsymptom_observeflag(String csymptom_observeflag);

	/* Remove method*/
	public void remove();
	
}
