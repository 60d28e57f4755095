/*
 * Implements the unit home by building a Tr_unitsBean and returning the bean itself as the local
 * object. Find loads the row and create inserts it, both under synchronized methods.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class Tr_unitsLocalHomeImpl implements Tr_unitsLocalHome {

	public synchronized Tr_unitsLocal findByPrimaryKey(String key)
			throws FinderException {
		Tr_unitsBean bean = new Tr_unitsBean();
		bean.ejbFindByPrimaryKey(key);
		return bean;
	}

	public synchronized Tr_unitsLocal create(String cunit_name,
			String cunit_desc)
			throws CreateException {
		Tr_unitsBean bean = new Tr_unitsBean();
		bean.ejbCreate(cunit_name, cunit_desc);
		bean.ejbPostCreate(cunit_name, cunit_desc);
		return bean;
	}

	/**
	 * Goes through the home bound as "Tr_units" in JNDI, finds the unit and removes it. primaryKey
	 * must be a String name, and a missing unit becomes a RemoveException carrying the finder
	 * message.
	 */
	public synchronized void remove(Object primaryKey)
			throws RemoveException, EJBException {
		try {
			Tr_unitsLocalHome home = (Tr_unitsLocalHome) JndiUtil
					.getEJBLocalHome("Tr_units");
			Tr_unitsLocal local = home
					.findByPrimaryKey((String) primaryKey);
			local.remove();
		} catch (FinderException e) {
			throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_UNITS. " + e.toString());
		}
	}
}
