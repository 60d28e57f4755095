/*
 * Facility property exposed under simpler names. id maps to propId, typeId to propTypeId, name to
 * propTypeName and cogSourceId to propTypeCogSourceId, and value passes through unchanged. No
 * state of its own is kept.
 */
package org.drarimex.common.tie;

public class DesignatedShelterPropertyObject extends FacilityProperty
{
  public void setId(long alId)
  {
    super.setPropId(alId);
  }

  public long getId()
  {
    return super.getPropId();
  }

  public void setTypeId(long alTypeId)
  {
    super.setPropTypeId(alTypeId);
  }

  public long getTypeId()
  {
    return super.getPropTypeId();
  }

  /**
   * The name is stored as the inherited property type name, not a separate field.
   */
  public void setName(String astrName)
  {
    super.setPropTypeName(astrName);
  }

  public String getName()
  {
    return super.getPropTypeName();
  }

  public void setValue(String astrValue)
  {
    super.setValue(astrValue);
  }

  public String getValue()
  {
    return super.getValue();
  }

  public void setCogSourceId(long alCogSourceId)
  {
    super.setPropTypeCogSourceId(alCogSourceId);
  }

  public long getCogSourceId()
  {
    return super.getPropTypeCogSourceId();
  }
}
