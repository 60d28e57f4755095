package org.drarimex.client.app.dl.model;

import java.io.Serializable;

/**
 * Displayed and ordered by name only. The description never affects toString or compareTo.
 */
public class DistributionListCogBean
               implements Serializable, Comparable
{
  long mCogId = 0;

  String mName = null;

  String mDescription = null;

  public DistributionListCogBean()
  {}

  public DistributionListCogBean(long cogId, String name, String description)
  {
    setCogId(cogId);
    setName(name);
    setDescription(description);
  }

  /**
   * @return the cogId
   */
  public long getCogId()
  {
    return mCogId;
  }

  /**
   * @param cogId
   *          the cogId to set
   */
  public void setCogId(long cogId)
  {
    this.mCogId = cogId;
  }

  /**
   * @return the description
   */
  public String getDescription()
  {
    return mDescription;
  }

  /**
   * @param description
   *          the description to set
   */
  public void setDescription(String description)
  {
    this.mDescription = description;
  }

  /**
   * @return the name
   */
  public String getName()
  {
    return mName;
  }

  /**
   * @param name
   *          the name to set
   */
  public void setName(String name)
  {
    this.mName = name;
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    return getName();
  }

  /**
   * Compares in a case sensitive manner based on names
   */
  public int compareTo(Object o)
  {
    // The argument is cast, so a non-DistributionListCogBean argument throws ClassCastException.
    // Case sensitive, so "B" sorts before "a".
    return toString().compareTo(((DistributionListCogBean) o).toString());
  }

}
