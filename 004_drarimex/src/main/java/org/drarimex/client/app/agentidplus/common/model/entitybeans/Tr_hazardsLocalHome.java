/*
 * Contract for the hazard home: look up one entry by composite key or by agent, class and
 * division, list every entry of an agent, create from fields or from a key, and remove by key.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Local Home interface for Tr_hazardsLocal
 *
 * @see Tr_hazardsLocal
 * @see Tr_hazardsLocalHomeImpl
 *
 */

public interface Tr_hazardsLocalHome {

  public Tr_hazardsLocal findByPrimaryKey(Tr_hazardsPK key) throws FinderException;

  /**
   * Declares no checked exception; the shown implementation wraps SQL failures in EJBException.
   */
  public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal);

  public Tr_hazardsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal key, String chazclass_name, String chazdiv_name)
       throws FinderException;

  public Tr_hazardsLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String chazclass_name, String chazdiv_name)
        throws CreateException;

  public Tr_hazardsLocal create(Tr_hazardsPK pkObj)
          throws CreateException;

  public void remove(Object primaryKey) throws RemoveException, EJBException;

}
