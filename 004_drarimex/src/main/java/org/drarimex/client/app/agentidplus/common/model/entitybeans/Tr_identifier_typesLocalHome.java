/*
 * Home contract for identifier-type entries: find one by name, create one from a name and
 * description, or remove one by its key object, with failures reported through the declared EJB
 * exceptions.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_identifier_typesLocalHome {
    public Tr_identifier_typesLocal findByPrimaryKey(String cidenttype_name)
	throws FinderException;
    public Tr_identifier_typesLocal create(String cidenttype_name, 
					String cidenttype_desc)
        throws CreateException;
    
    public void remove(Object primaryKey)
        throws RemoveException, EJBException;
}
