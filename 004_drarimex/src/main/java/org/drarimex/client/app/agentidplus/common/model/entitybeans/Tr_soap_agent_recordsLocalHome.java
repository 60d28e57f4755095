/*
 * Factory contract for the record entity. create inserts and returns a record, findByPrimaryKey
 * loads one by its Long key, findSoapAgentRecordIdList lists all keys, and remove deletes a record
 * by key.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Local home interface for Enterprise Bean: Tr_soap_agent_records
 */
public interface Tr_soap_agent_recordsLocalHome {
    public Tr_soap_agent_recordsLocal create(Long nagentrec_id,String csoap_agent_record) throws CreateException;
    public Tr_soap_agent_recordsLocal findByPrimaryKey(Long aPK) throws FinderException;

    public Vector findSoapAgentRecordIdList();
    public void remove(Object primaryKey) throws RemoveException, EJBException;
}
