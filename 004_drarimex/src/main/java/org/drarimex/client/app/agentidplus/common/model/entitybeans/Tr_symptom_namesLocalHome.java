/*
 * Factory contract for symptom name entries keyed by name: find, create and remove by key, and
 * list distinct names. The boolean narrows the listing to symptoms whose observe flag holds a Y.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Local home interface for Enterprise Bean: Tr_symptom_names
 */
public interface Tr_symptom_namesLocalHome {
    public Tr_symptom_namesLocal findByPrimaryKey(String aPK) throws FinderException;
    public Tr_symptom_namesLocal create(String csympname_name, String csympname_desc) throws CreateException;
    public void remove(Object primaryKey) throws RemoveException, EJBException;
    public Vector findAllSymptomNames(boolean observeFlagYesOnly);
}
