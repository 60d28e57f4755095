/*
 * Home that builds beans directly: findByPrimaryKey and create each make a new
 * Tr_protect_equipBean, run its load or insert callback, and return the bean itself as the local
 * object. remove looks up the home registered as Tr_protect_equip through JndiUtil, finds the
 * record by key and calls its remove, which deletes the row. All three methods are synchronized on
 * this instance, so calls through one home run one at a time.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class Tr_protect_equipLocalHomeImpl
  implements Tr_protect_equipLocalHome
{
  public synchronized Tr_protect_equipLocal findByPrimaryKey(String prim_key)
    throws FinderException
  {
    Tr_protect_equipBean ejb = new Tr_protect_equipBean();

    ejb.ejbFindByPrimaryKey(prim_key);
    return ejb;
  }

  public synchronized Tr_protect_equipLocal create(String cprotequip_name, String cprotequip_level, Long nprotequip_life, String cprotequip_url, String cprotequip_desc) throws CreateException
  {
    Tr_protect_equipBean ejb = new Tr_protect_equipBean();
    ejb.ejbCreate(cprotequip_name, cprotequip_level, nprotequip_life, cprotequip_url, cprotequip_desc);
    ejb.ejbPostCreate(cprotequip_name, cprotequip_level, nprotequip_life, cprotequip_url, cprotequip_desc);
    return ejb;
  }

  public synchronized void remove(Object prim_key) throws RemoveException, EJBException {
    try {
      Tr_protect_equipLocalHome home = (Tr_protect_equipLocalHome)JndiUtil.getEJBLocalHome("Tr_protect_equip");

      Tr_protect_equipLocal record = home.findByPrimaryKey((String)prim_key);
      record.remove();
    } catch (FinderException fe) {
      // Any FinderException, including a missing row, becomes a RemoveException with the finder
      // text appended to the message.
      throw new RemoveException(new StringBuffer().append("Remove(), can't locate the record in AGENT1.TR_PROTECT_EQUIP. ").append(fe.toString()).toString());
    }
  }
}
