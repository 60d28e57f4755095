/*
 * Factory and lookup contract for symptom rows. It offers two ways to create one, three finders
 * keyed by the full key, by the parent record alone or by the parent plus name, removal by key,
 * and a query returning distinct severity values for a symptom name.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_symptomsLocalHome  
{
	public Tr_symptomsLocal findByPrimaryKey(Tr_symptomsPK tr_symptomspk) throws FinderException;
    
    public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal);
    
    public Tr_symptomsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal tr_agent_recordsLocal, String csympname_name) throws FinderException;

    public Tr_symptomsLocal create(final Tr_agent_recordsLocal tr_agent_recordsLocal, final String csympname_name, final String csympname_desc, final String csymptom_agent_state, final String csymptom_entry_route, final String csymptom_severity, final String csymptom_observeflag) throws CreateException;
 
    /**
     * Same as the other create, but the parent record is looked up from the key's nagentrec_id.
     */
    public Tr_symptomsLocal create(Tr_symptomsPK tr_symptomspk, final String csympname_desc, final String csymptom_agent_state, final String csymptom_entry_route, final String csymptom_severity, final String csymptom_observeflag) throws CreateException;
 
    public void remove(Object obj) throws RemoveException, EJBException; 
    
    /**
     * Returns severity strings, not beans.
     */
    public Vector findSeveritiesBySymptomNameAndObservable(String symptomName, boolean observable);

}
