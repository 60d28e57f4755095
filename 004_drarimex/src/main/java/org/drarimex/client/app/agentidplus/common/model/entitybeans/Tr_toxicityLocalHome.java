/*
 * Declares the home for toxicity rows: lookup by full key, by parent agent record, or by parent
 * plus all five values; creation from separate values or from a complete key; and removal by key.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_toxicityLocalHome {

	Tr_toxicityLocal findByPrimaryKey(Tr_toxicityPK primaryKey) throws FinderException;

	Collection findByTr_agent_recordsLocal (Tr_agent_recordsLocal tr_agent_recordsLocal);

	Tr_toxicityLocal findByPrimaryKeyRef(Tr_agent_recordsLocal tr_agent_recordsLocal,
																			String ctox_dose_type, String ctox_dose_value, String ctox_route,
																			String ctox_model, String ctox_remarks) throws FinderException;

	Tr_toxicityLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal,
																			String ctox_dose_type, String ctox_dose_value, String ctox_route,
																			String ctox_model, String remarks) throws CreateException;

	/**
	 * Takes no other arguments, because a toxicity key already carries every column the bean
	 * stores.
	 */
	Tr_toxicityLocal create(Tr_toxicityPK tr_toxicityPK) throws CreateException;

	void remove(Object primaryKey) throws RemoveException, EJBException;

}
