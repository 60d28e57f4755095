/*
 * Home contract for these rows: find one by its String name, create one from all five column
 * values, or remove one by its key, with failures reported through the declared EJB exceptions.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_protect_equipLocalHome
{
  public abstract Tr_protect_equipLocal findByPrimaryKey(String paramString)
    throws FinderException;

  public abstract Tr_protect_equipLocal create(String paramString1, String paramString2, Long paramLong, String paramString3, String paramString4)
    throws CreateException;

  public abstract void remove(Object paramObject)
    throws RemoveException, EJBException;
}
