/*
 * Home that builds response-conditions beans directly: findByPrimaryKey and create each construct
 * a new bean, run its load or insert callback, and return the bean itself as the local object.
 * remove looks up the home registered as Tr_response_conditions through JndiUtil, finds the record
 * by key and calls its remove, which deletes the row. All three methods are synchronized on this
 * instance, so one home serves one call at a time.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class Tr_response_conditionsLocalHomeImpl
  implements Tr_response_conditionsLocalHome
{
  public synchronized Tr_response_conditionsLocal findByPrimaryKey(Long prim_key)
    throws FinderException
  {
    Tr_response_conditionsBean ejb = new Tr_response_conditionsBean();

    ejb.ejbFindByPrimaryKey(prim_key);
    return ejb;
  }

  public synchronized Tr_response_conditionsLocal create(Long nrespcond_id, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition) throws CreateException
  {
    Tr_response_conditionsBean ejb = new Tr_response_conditionsBean();
    ejb.ejbCreate(nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition);
    ejb.ejbPostCreate(nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition);
    return ejb;
  }

  public synchronized void remove(Object prim_key) throws RemoveException, EJBException {
    try {
      Tr_response_conditionsLocalHome home = (Tr_response_conditionsLocalHome)JndiUtil.getEJBLocalHome("Tr_response_conditions");

      // prim_key must be a Long. Any other type fails here with ClassCastException, which is not
      // turned into a RemoveException.
      Tr_response_conditionsLocal record = home.findByPrimaryKey((Long)prim_key);

      record.remove();
    } catch (FinderException fe) {
      // Any FinderException, including a missing row, becomes a RemoveException with the finder
      // text appended to the message.
      throw new RemoveException(new StringBuffer().append("Remove(), can't locate the record in AGENT1.TR_RESPONSE_CONDITIONS. ").append(fe.toString()).toString());
    }
  }
}
