/*
 * Exposes a FacilityProperty under shorter names. Id, type id, name, value and cog source id map
 * to the superclass prop and prop-type accessors, so both sets of names read and write the same
 * state.
 */
package org.drarimex.common.tie;

public class TIEMedicalInfoPropertyObject
    extends FacilityProperty {

  public void setId(long id) {
    super.setPropId(id);
  }

  public long getId() {
    return super.getPropId();
  }

  public void setTypeId(long typeId) {
    super.setPropTypeId(typeId);
  }

  public long getTypeId() {
    return super.getPropTypeId();
  }

  /**
   * The name is the property type's name, not a separate field.
   */
  public void setName(String name) {
    super.setPropTypeName(name);
  }

  public String getName() {
    return super.getPropTypeName();
  }

  public void setValue(String value) {
    super.setValue(value);
  }

  public String getValue() {
    return super.getValue();
  }

  public void setCogSourceId(long cogSourceId) {
    super.setPropTypeCogSourceId(cogSourceId);
  }

  public long getCogSourceId() {
    return super.getPropTypeCogSourceId();
  }

}
