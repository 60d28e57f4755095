/*
 * Creates, finds and removes medical-condition beans without a container: it constructs a bean and
 * calls its lifecycle methods itself, and returns the bean as the local interface. remove goes
 * back through the home that JndiUtil registers under "Tr_medical_conditions". Every method is
 * synchronized on the home instance, so calls through one home run one at a time.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class Tr_medical_conditionsLocalHomeImpl implements Tr_medical_conditionsLocalHome {

  /**
   * Returns a fresh bean only after the lookup succeeds; a missing row leaves this method as
   * ObjectNotFoundException.
   */
  public synchronized Tr_medical_conditionsLocal findByPrimaryKey(Long nmedcond_id) throws FinderException {
    Tr_medical_conditionsBean results = new Tr_medical_conditionsBean();
    results.ejbFindByPrimaryKey(nmedcond_id);
    return results;
  }

  public synchronized Tr_medical_conditionsLocal create(Long nmedcond_id, String cmedcond_agent_state, String cmedcond_exposure_amt, String cmedcond_exposure_route, Long nmedcond_exposure_duration) throws CreateException {
    Tr_medical_conditionsBean bean = new Tr_medical_conditionsBean();
    bean.ejbCreate(nmedcond_id, cmedcond_agent_state, cmedcond_exposure_amt, cmedcond_exposure_route, nmedcond_exposure_duration);
    // Runs after ejbCreate, so it sees the row already inserted.
    bean.ejbPostCreate(nmedcond_id, cmedcond_agent_state, cmedcond_exposure_amt, cmedcond_exposure_route, nmedcond_exposure_duration);
    return bean;
  }

  /**Locates the record by its primary key through the JNDI home and removes it.
   *@param key A primary key for Tr_medical_conditions.  This is Long.
   */
  public synchronized void remove(Object key) throws RemoveException, EJBException {
    try {
      // A key that is not a Long throws ClassCastException, which is not caught here.
      Tr_medical_conditionsLocal tr_medical_conditionsLocal = ((Tr_medical_conditionsLocalHome) JndiUtil.getEJBLocalHome("Tr_medical_conditions")).findByPrimaryKey((Long)key);
      tr_medical_conditionsLocal.remove();
    }
    catch(FinderException fe) {
      // ObjectNotFoundException is also caught here, so a missing row surfaces as RemoveException.
      throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_MEDICAL_CONDITIONS. " + fe.toString());
    }
  }


}
