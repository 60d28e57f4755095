/*
 * Serializable holder for one lookup entry: an id, a cog source id, a name and a description.
 * duplicate copies all four fields into another instance.
 */
package org.drarimex.client.app.tools.dataadmin;

import java.io.Serializable;

public class LookupData implements Serializable
{

  protected long id;

  /**
   * The panel treats entries with cog source id 0 as read-only: it shades them gray and offers no
   * Delete for them.
   */
  protected long cogSourceId;
  protected String name;
  protected String description;

  public void setId(long id)
  {
    this.id = id;
  }

  public void setCogSourceId(long cogSourceId)
  {
    this.cogSourceId = cogSourceId;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public long getId()
  {
    return this.id;
  }

  public long getCogSourceId()
  {
    return this.cogSourceId;
  }

  public String getName()
  {
    return this.name;
  }

  public String getDescription()
  {
    return this.description;
  }

  /**
   * Overwrites every field of the argument with this entry's values.
   */
  protected void duplicate(LookupData ld)
  {
    ld.cogSourceId = this.cogSourceId;
    ld.description = this.description;
    ld.id = this.id;
    ld.name = this.name;
  }

}
