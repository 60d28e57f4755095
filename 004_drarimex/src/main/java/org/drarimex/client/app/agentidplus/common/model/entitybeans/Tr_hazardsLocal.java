/*
 * Local view of one hazard entry tied to an agent record: read its parent, read or set class and
 * division names and descriptions, rebuild its composite key, and delete it.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

/**
 * Local interface for Tr_hazardsLocal
 *
 */

public interface Tr_hazardsLocal {

  public Tr_agent_recordsLocal getTr_agent_recordsLocal();

  public String getChazclass_name();
  public void setChazclass_name(String column_name);

  public String getChazclass_desc();
  public void setChazclass_desc(String column_name);

  public String getChazdiv_name();
  public void setChazdiv_name(String column_name);

  public String getChazdiv_desc();
  public void setChazdiv_desc(String column_name);

  public Tr_hazardsPK getTr_hazardsPK();

  public void remove();

}
