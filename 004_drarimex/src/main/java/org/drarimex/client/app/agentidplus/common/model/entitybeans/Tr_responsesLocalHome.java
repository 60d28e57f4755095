/*
 * Declares how responses are found, created and removed. They can be found by full key, by the key
 * split into parent and condition id, or by parent to get all of that parent's responses. The two
 * create forms differ only in whether the parent is passed directly or located from the key.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Local home interface for Enterprise Bean: Tr_responses
 */
public interface Tr_responsesLocalHome {
    /**
     * Throws FinderException, or its subclass ObjectNotFoundException, when no row matches.
     */
    public Tr_responsesLocal findByPrimaryKey(
       Tr_responsesPK primaryKey)
       throws FinderException;

    /**
     * Declares no checked exception and returns an untyped Collection whose elements are
     * Tr_responsesLocal instances, one for each matching response.
     */
    public Collection findByTr_agent_recordsLocal(
       Tr_agent_recordsLocal tr_agent_recordsLocal);

    /**
     * Performs the same lookup as findByPrimaryKey, with the key given as a parent reference plus
     * a condition id.
     */
    public Tr_responsesLocal findByPrimaryKeyRef(
	Tr_agent_recordsLocal local,
	java.lang.Long respcondId)
	throws FinderException;

    public Tr_responsesLocal create(
                                     Tr_agent_recordsLocal tr_agent_recordsLocal,
				     Long nrespcond_id,
				     String crespcond_time_of_day,
				     String crespcond_temp,
				     String crespcond_wind_speed,
				     String crespcond_amt_spilled,
				     String crespcond_spill_potential,
				     String crespcond_leak_location,
				     String crespcond_cloud_condition,
				     String cprotequip_name,
				     String cprotequip_level,
				     Long nprotequip_life,
				     String cprotequip_url,
				     String cprotequip_desc,
				     Long nresp_safety_dist,
				     Long nresp_protective_dist,
				     String cresp_responses,
				     String cresp_precautions,
				     String cresp_spillage_control
			)
	throws CreateException;

    /**
     * In this key-based form the parent must be locatable from the key's nagentrec_id, or creation
     * fails with CreateException.
     */
    public Tr_responsesLocal create(
				     Tr_responsesPK primaryKey,
				     String crespcond_time_of_day,
				     String crespcond_temp,
				     String crespcond_wind_speed,
				     String crespcond_amt_spilled,
				     String crespcond_spill_potential,
				     String crespcond_leak_location,
				     String crespcond_cloud_condition,
				     String cprotequip_name,
				     String cprotequip_level,
				     Long nprotequip_life,
				     String cprotequip_url,
				     String cprotequip_desc,
				     Long nresp_safety_dist,
				     Long nresp_protective_dist,
				     String cresp_responses,
				     String cresp_precautions,
				     String cresp_spillage_control
			)
	throws CreateException;

    /**
     * Accepts an Object but expects a Tr_responsesPK.
     */
    public void remove(Object primaryKey) throws RemoveException, EJBException;

}
