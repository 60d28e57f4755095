/*
 * Lists the operations callers use on one evaluation-and-treatment record, implemented by
 * Tr_eval_and_treatBean. The agent record and medical-condition id have getters only, so the key
 * cannot be changed through this interface. The description and medical-condition values can be
 * read and written. remove() deletes the underlying row.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_eval_and_treatLocal 
{
	public Tr_agent_recordsLocal getTr_agent_recordsLocal();
	public Long getNmedcond_id();
	public String getCmedcond_agent_state();
	public void setCmedcond_agent_state(String aState);
	public String getCmedcond_exposure_amt();
	public void setCmedcond_exposure_amt(String exposureamt);
	public String getCmedcond_exposure_route();
	public void setCmedcond_exposure_route(String exposureroute);
	public Long getNmedcond_exposure_duration();
	public void setNmedcond_exposure_duration(Long duration);	
	/**
	 * Returns a fresh key built from the agent record id and the medical-condition id.
	 */
	public Tr_eval_and_treatPK getTr_eval_and_treatPK();
	public String getCeval_selfaid_desc();
	public void setCeval_selfaid_desc(String aid);
	public String getCeval_buddyaid_desc();
	public void setCeval_buddyaid_desc(String aid);
	public String getCeval_triage_delayed_desc();
	public void setCeval_triage_delayed_desc(String triage);
	public String getCeval_triage_minimal_desc();
	public void setCeval_triage_minimal_desc(String triage);
	public String getCeval_triage_immediate_desc();
	public void setCeval_triage_immediate_desc(String triage);
	public String getCeval_triage_expectant_desc();
	public void setCeval_triage_expectant_desc(String triage);
	public String getCeval_scene_treat_desc();
	public void setCeval_scene_treat_desc(String treat);
	public String getCeval_hospital_treat_desc();
	public void setCeval_hospital_treat_desc(String treat);
	/**
	 * In the bean this runs the delete immediately and then clears the key fields.
	 */
	public void remove();
}
