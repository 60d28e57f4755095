/*
 * Serializable holder of an incident id, its owning cog id and a version number, all set once by
 * the constructor and read back through getters with no setters.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class ArchiveSyncIncidentInfo implements Serializable 
{
	long incidentId;
	long owningCogId;
	long versionNum;

	public ArchiveSyncIncidentInfo(long alIncidentId, long alCogId, long alVersionNum) 
	{
		incidentId = alIncidentId;
		owningCogId = alCogId;
		versionNum = alVersionNum;
	}
  
  /**
   * Returns the incident id given as the constructor's first argument.
   */
  public long getId()
  {
    return incidentId;
  }
  
  public long getOwningCogId()
  {
    return owningCogId;
  }
  
  public long getVersionNum()
  {
    return versionNum;
  }
}
