/*
 * Local client view of one AGENT1.TR_RESPONSE_CONDITIONS row: the numeric id can only be read,
 * each of the seven text columns has a getter and setter, and remove deletes the row. In the shown
 * bean the setters change only fields, so saving them needs ejbStore.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_response_conditionsLocal
{
  public abstract Long getNrespcond_id();

  public abstract String getCrespcond_time_of_day();

  public abstract void setCrespcond_time_of_day(String paramString);

  public abstract String getCrespcond_temp();

  public abstract void setCrespcond_temp(String paramString);

  public abstract String getCrespcond_wind_speed();

  public abstract void setCrespcond_wind_speed(String paramString);

  public abstract String getCrespcond_amt_spilled();

  public abstract void setCrespcond_amt_spilled(String paramString);

  public abstract String getCrespcond_spill_potential();

  public abstract void setCrespcond_spill_potential(String paramString);

  public abstract String getCrespcond_leak_location();

  public abstract void setCrespcond_leak_location(String paramString);

  public abstract String getCrespcond_cloud_condition();

  public abstract void setCrespcond_cloud_condition(String paramString);

  public abstract void remove();
}
