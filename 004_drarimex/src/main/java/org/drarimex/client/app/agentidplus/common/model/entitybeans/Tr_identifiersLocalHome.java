/*
 * Home contract for identifier rows: find one by composite key or by agent record and type name,
 * or find all rows for one agent record; create one from an agent record or from a key; remove one
 * by key object. The per-agent search declares no checked exception.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_identifiersLocalHome {
    public Tr_identifiersLocal findByPrimaryKey(Tr_identifiersPK primaryKey)
	throws FinderException; 
    public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal);
    public Tr_identifiersLocal findByPrimaryKeyRef(Tr_agent_recordsLocal tr_agent_recordsLocal, String cidenttype_name)
        throws FinderException;
    public Tr_identifiersLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String cidenttype_name,
				String cidenttype_desc, String cident_value, String cident_priflag)
        throws CreateException;
    public Tr_identifiersLocal create(Tr_identifiersPK pk, String cidenttype_desc,
                String cident_value, String cident_priflag) throws CreateException;
    public void remove(Object primaryKey) throws RemoveException, EJBException;
}
