/*
 * Declares how callers find, create and remove evaluation-and-treatment records. Lookups go by the
 * composite key, by the agent record and medical-condition id, or by agent record alone for all
 * its rows. Records can be created from a ready key or from the agent record and id.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_eval_and_treatLocalHome 
{
	public Tr_eval_and_treatLocal findByPrimaryKey(Tr_eval_and_treatPK iPK) throws FinderException;
	/**
	 * Returns a raw Collection and declares no FinderException, so callers must cast the elements
	 * themselves.
	 */
	public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal ailocal);
	public Tr_eval_and_treatLocal findByPrimaryKeyRef(Tr_agent_recordsLocal ailocal,Long med_id) throws FinderException;
	public Tr_eval_and_treatLocal create(Tr_eval_and_treatPK iPK,String cmedcond_agent_state,String cmedcond_exposure_amt,String cmedcond_exposure_route,Long nmedcond_exposure_duration,String ceval_selfaid_desc,String ceval_buddyaid_desc,String ceval_triage_delayed_desc,String ceval_triage_minimal_desc,String ceval_triage_immediate_desc,String ceval_triage_expectant_desc,String ceval_scene_treat_desc,String ceval_hospital_treat_desc) throws CreateException;
	/**
	 * This overload's parameter list matches the bean's ejbCreate and ejbPostCreate, agent record
	 * first, then the medical-condition id.
	 */
	public Tr_eval_and_treatLocal create(Tr_agent_recordsLocal ailocal,Long med_id,String cmedcond_agent_state,String cmedcond_exposure_amt,String cmedcond_exposure_route,Long nmedcond_exposure_duration,String ceval_selfaid_desc,String ceval_buddyaid_desc,String ceval_triage_delayed_desc,String ceval_triage_minimal_desc,String ceval_triage_immediate_desc,String ceval_triage_expectant_desc,String ceval_scene_treat_desc,String ceval_hospital_treat_desc) throws CreateException;
	public void remove(Object primaryKey) throws RemoveException, EJBException;
}
