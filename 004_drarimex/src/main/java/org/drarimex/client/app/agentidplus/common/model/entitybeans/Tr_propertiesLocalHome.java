package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Tr_propertiesLocalHome {

  /**This is used to locate a specific record in the database table by the primary key.
   *@return A local interface to Tr_propertiesLocal.
   *@param key A primary key for Tr_properties.  This is Tr_propertiesPK.
   */
  public Tr_propertiesLocal findByPrimaryKey(Tr_propertiesPK key) throws FinderException;

  /**
   * Returns a Collection for one agent record and declares no FinderException.
   */
  public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal);

  /**
   * Takes the same key as findByPrimaryKey, but as its two separate parts.
   */
  public Tr_propertiesLocal findByPrimaryKeyRef(Tr_agent_recordsLocal tr_agent_recordsLocal, String cpropname_name) throws FinderException;

  public Tr_propertiesLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String cpropname_name, String cpropname_desc, String cunit_name, String cunit_desc, String cproperty_value, String cproperty_condition, String cproperty_observeflag) throws CreateException;

  /**
   * Takes the key as a Tr_propertiesPK and has one value parameter fewer than the other create.
   */
  public Tr_propertiesLocal create(Tr_propertiesPK key, String p_string, String cpropname_desc, String cunit_name, String cunit_desc, String cproperty_value, String cproperty_condition) throws CreateException;

  public void remove(Object key) throws RemoveException, EJBException;

  public Vector findValuesByPropertyNameAndObservable(String propname, boolean val);

  public Vector findConditionsByNameValueAndObservable(String propname, String propval, boolean val);
}
