/*
 * Home contract for units keyed by their name string: find by name, create from a name and
 * description, or remove by key.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_unitsLocalHome {
	public Tr_unitsLocal findByPrimaryKey(String cunit_name)
			throws FinderException;

	public Tr_unitsLocal create(String cunit_name, String cunit_desc)
			throws CreateException;

	public void remove(Object primaryKey)
			throws RemoveException, EJBException;
}
