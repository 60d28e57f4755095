/*
 * Home contract for these rows: find one by its Long id, create one from the id plus seven text
 * values in column order, or remove one by its key, with failures reported through the declared
 * EJB exceptions.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_response_conditionsLocalHome
{
  public abstract Tr_response_conditionsLocal findByPrimaryKey(Long paramLong)
    throws FinderException;

  public abstract Tr_response_conditionsLocal create(Long paramLong, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
    throws CreateException;

  public abstract void remove(Object paramObject)
    throws RemoveException, EJBException;
}
