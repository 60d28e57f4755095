/*
 * Declares how callers obtain agent records: create or find one by its Long nagentrec_id, remove
 * one by primary key, and two list queries, one returning a Vector and one taking a Map.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_agent_recordsLocalHome {
	  public Tr_agent_recordsLocal create(Long nagentrec_id) throws CreateException;
	  public Tr_agent_recordsLocal findByPrimaryKey(Long nagentrec_id) throws FinderException;
	  public void remove(Object primaryKey) throws RemoveException, EJBException;
	  
	  public Vector findAllAgentNomenclatures();
	  public Collection findAgentIdsForSearch(Map agmap);

}
