/*
 * Builds a fresh Tr_identifier_typesBean for each find or create and returns it as the local view,
 * so each call works on its own object holding its own copy of the row. remove goes through the
 * home registered under "Tr_identifier_types" and then the bean's own delete. Every method is
 * synchronized on this home instance.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class Tr_identifier_typesLocalHomeImpl implements Tr_identifier_typesLocalHome {
    public Tr_identifier_typesLocalHomeImpl() { }

    public synchronized Tr_identifier_typesLocal findByPrimaryKey(String cidenttype_name)
	throws FinderException {
        Tr_identifier_typesBean bean = new Tr_identifier_typesBean();
        // A missing name throws out of here before any bean is returned.
        bean.ejbFindByPrimaryKey(cidenttype_name);
        return (Tr_identifier_typesLocal) bean;
    }

    public synchronized Tr_identifier_typesLocal create(String cidenttype_name, 
					 String cidenttype_desc)
        throws CreateException {
        Tr_identifier_typesBean bean = new Tr_identifier_typesBean();
        bean.ejbCreate(cidenttype_name, cidenttype_desc);
        // Post-create runs only when ejbCreate returned without throwing.
        bean.ejbPostCreate(cidenttype_name, cidenttype_desc);
        return (Tr_identifier_typesLocal) bean;
    }

    public synchronized void remove(Object primaryKey)
        throws RemoveException, EJBException {
        try {                                                     
            Tr_identifier_typesLocalHome home = 
                (Tr_identifier_typesLocalHome) JndiUtil.getEJBLocalHome("Tr_identifier_types");
            Tr_identifier_typesLocal local =                                
                home.findByPrimaryKey((String) primaryKey);
            local.remove();                                              
        } catch (FinderException exc) {
            throw new RemoveException ("Remove(), can't locate the record"
                        + " in AGENT1.TR_IDENTIFIER_TYPES. " + exc.toString());
        }

    }
}
