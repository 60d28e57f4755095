/*
 * Home for hazard labels. It finds one label by composite key or by parent plus three key strings,
 * lists an agent record's labels, creates from a parent and three strings or from a key, and
 * removes by key.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_hazard_labelsLocalHome {
	public Tr_hazard_labelsLocal findByPrimaryKey (
		Tr_hazard_labelsPK primaryKey) throws FinderException;
    public Collection findByTr_agent_recordsLocal(
    	Tr_agent_recordsLocal parameterTr_agent_recordsLocal
    );
    public Tr_hazard_labelsLocal findByPrimaryKeyRef(
    	Tr_agent_recordsLocal parameterTr_agent_recordsLocal, 
    	String pkey_chazlabel_type,
    	String pkey_chazlabtype_rating_type,
    	String pkey_chazlabtype_rating_code
    ) throws FinderException;
	/**
	 * This create takes rating code before rating type, the reverse of the order in
	 * findByPrimaryKeyRef.
	 */
	public Tr_hazard_labelsLocal create(
    	Tr_agent_recordsLocal parameterTr_agent_recordsLocal, 
    	String parameterChazlabel_type, 
    	String parameterChazlabtype_rating_code, 
    	String parameterChazlabtype_rating_type
    ) throws CreateException;

    /**
    * Primary key fields are specified in Tr_hazard_labelsPK
    */
	public Tr_hazard_labelsLocal create(Tr_hazard_labelsPK pk) throws CreateException;
	
	public void remove(Object primaryKey) throws RemoveException, EJBException;
}
