package org.drarimex.client.app.agentidplus.common.model.entitybeans;

/**
 * Key parts are exposed here only as getters, so a caller holding this interface cannot change
 * which row the bean addresses, although the bean class has setters for them.
 */
public interface Tr_propertiesLocal {

  /**This retrieves the agent record part of the primary key for this bean.
   */
  public Tr_agent_recordsLocal getTr_agent_recordsLocal();

  /**This retrieves the property name part of the primary key for this bean.
   */
  public String getCpropname_name();

  /**This returns the primary key for this bean.
  */
  public Tr_propertiesPK getTr_propertiesPK();

  public String getCpropname_desc();

  public void setCpropname_desc(String cpropname_desc);

  public String getCunit_name();

  public void setCunit_name(String cunit_name);

  public String getCunit_desc();

  public void setCunit_desc(String cunit_desc);

  public String getCproperty_value();

  public void setCproperty_value(String cproperty_value);

  public String getCproperty_condition();

  public void setCproperty_condition(String cproperty_condition);

  public String getCproperty_observeflag();

  public void setCproperty_observeflag(String cproperty_observeflag);

  /**Removes the record from the database table.
   */
  public void remove();
}
