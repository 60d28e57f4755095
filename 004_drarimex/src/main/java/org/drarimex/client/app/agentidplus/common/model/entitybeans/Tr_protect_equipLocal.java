/*
 * Local client view of one AGENT1.TR_PROTECT_EQUIP row: the name key can only be read, the other
 * four columns have getter and setter pairs, and remove deletes the row.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_protect_equipLocal
{
  public abstract String getCprotequip_name();

  public abstract String getCprotequip_level();

  public abstract void setCprotequip_level(String paramString);

  public abstract Long getNprotequip_life();

  public abstract void setNprotequip_life(Long paramLong);

  public abstract String getCprotequip_url();

  public abstract void setCprotequip_url(String paramString);

  public abstract String getCprotequip_desc();

  public abstract void setCprotequip_desc(String paramString);

  public abstract void remove();
}
