/*
 * Home contract for property names: find one by name, create one with a description, remove by
 * key, and list names in use, optionally only observable ones.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_property_namesLocalHome{
	public Tr_property_namesLocal findByPrimaryKey(String cpropname_name) throws FinderException;
    public Tr_property_namesLocal create(String cpropname_name, String cpropname_desc)	throws CreateException;
    public void remove(Object primaryKey) throws RemoveException, EJBException;
    public Vector findAllPropertyNames(boolean observable);
}
