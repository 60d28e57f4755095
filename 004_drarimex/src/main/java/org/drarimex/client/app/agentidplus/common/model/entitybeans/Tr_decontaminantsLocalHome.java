/*
 * Declares how decontaminant records are created, looked up and deleted. The two create forms take
 * the key either as a Tr_decontaminantsPK or as the agent record object plus the other two key
 * parts. findByTr_agent_recordsLocal returns every record of one agent. findByPrimaryKeyRef looks
 * up one record from the key parts and the caller's agent record object.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Local home for creating, finding and removing decontaminant records.
 */
public interface Tr_decontaminantsLocalHome {
    
    Tr_decontaminantsLocal create(Tr_decontaminantsPK tr_decontaminantsPK, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition, String cdecon_procedure, Long ndecon_preferred_order ) throws CreateException;
    Tr_decontaminantsLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String cdecon_name, Long nrespcond_id, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition, String cdecon_procedure, Long ndecon_preferred_order ) throws CreateException;
    
    Tr_decontaminantsLocal findByPrimaryKey(Tr_decontaminantsPK pk) throws FinderException;
    
    Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal);
    Tr_decontaminantsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal  tr_agent_recordsLocal, Long  nrespcond_id, String  cdecon_name) throws FinderException;
    /**
     * Takes an Object, but the implementation casts it to Tr_decontaminantsPK.
     */
    void remove(Object pk) throws RemoveException, EJBException;
}
