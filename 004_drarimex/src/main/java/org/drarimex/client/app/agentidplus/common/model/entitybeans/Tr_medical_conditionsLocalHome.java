package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Home for TR_MEDICAL_CONDITIONS beans.
 */
public interface Tr_medical_conditionsLocalHome {

  /**This is used to locate a specific record in the database table by the primary key.
   *@return A local interface to Tr_medical_conditionsLocal.
   *@param key A primary key for Tr_medical_conditions.  This is Long.
   */
  public Tr_medical_conditionsLocal findByPrimaryKey(Long key) throws FinderException;

  /**
   * Inserts the row at once and throws CreateException unless exactly one row was added.
   */
  public Tr_medical_conditionsLocal create(Long nmedcond_id, String cmedcond_agent_state, String cmedcond_exposure_amt, String cmedcond_exposure_route, Long nmedcond_exposure_duration) throws CreateException;

  /**
   * key is typed Object but must be a Long.
   */
  public void remove(Object key) throws RemoveException, EJBException;
}
