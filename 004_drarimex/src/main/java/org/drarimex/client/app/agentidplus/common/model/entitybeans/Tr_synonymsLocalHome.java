/*
 * Declares lookup, creation and deletion of synonym rows by full key, by parent agent record, or
 * by agent record plus a name.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_synonymsLocalHome  {

	Tr_synonymsLocal findByPrimaryKey(Tr_synonymsPK primaryKey) throws FinderException;

	Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal);
	/**
	 * The implementation uses record_no as the synonym name in the lookup.
	 */
	Tr_synonymsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal tr_agent_recordsLocal, String record_no) throws FinderException;

	Tr_synonymsLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String record_no, String reagency_record_type) throws CreateException;

	/**
	 * The type is the only value that the key does not already carry.
	 */
	Tr_synonymsLocal create(Tr_synonymsPK primaryKey, String reagency_record_type) throws CreateException;

	void remove(Object primaryKey) throws RemoveException, EJBException;

}
