package org.drarimex.client.app.agentidplus.common.model.entitybeans;

/**
 * Business view of one TR_MEDICAL_CONDITIONS row. The key has a getter but no setter here, so
 * callers cannot retarget the bean through this interface.
 */
public interface Tr_medical_conditionsLocal {

  /**This retrieves primary key for this bean.
   */
  public Long getNmedcond_id();

  public String getCmedcond_agent_state();

  public void setCmedcond_agent_state(String cmedcond_agent_state);

  public String getCmedcond_exposure_amt();

  public void setCmedcond_exposure_amt(String cmedcond_exposure_amt);

  public String getCmedcond_exposure_route();

  public void setCmedcond_exposure_route(String cmedcond_exposure_route);

  public Long getNmedcond_exposure_duration();

  public void setNmedcond_exposure_duration(Long nmedcond_exposure_duration);


  /**Removes the record from the database table.
   */
  public void remove();
}
