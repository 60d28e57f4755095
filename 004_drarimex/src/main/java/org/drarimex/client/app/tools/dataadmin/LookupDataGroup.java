/*
 * Named group of lookup entries. vLookups stays null until setLookups, and the admin panel
 * replaces the whole vector when it commits its table.
 */
package org.drarimex.client.app.tools.dataadmin;

import java.io.Serializable;
import java.util.Vector;

public class LookupDataGroup implements Serializable
{

  String groupName = null;
  Vector vLookups = null;

  public LookupDataGroup(String name)
  {
    groupName = name;
  }

  public String getName()
  {
    return groupName;
  }

  public Vector getLookups()
  {
    return vLookups;
  }

  public void  setLookups(Vector lookups)
  {
    vLookups = lookups;
  }

}
