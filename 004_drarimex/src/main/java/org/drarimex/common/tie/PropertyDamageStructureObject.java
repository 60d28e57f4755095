/*
 * Serializable record of one damaged physical structure: its id, COG source id, name, description,
 * comments and an estimated count of damaged structures. The constructor sets the three strings to
 * "" so their getters return empty text, not null, until a setter stores something else; the ids
 * and the count start at 0. Each accessor reads or writes one field with no checks.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class PropertyDamageStructureObject implements Serializable {
  long physicalStructureId;	// Unique Id of the physical structure
  long physicalStructureCogSourceId;	// COG id of the physical structure
  String physicalStructureName;
  String physicalStructureDescription; 	// Description of the physical structure
  String structureComments; // Comments about the physical structure
  long estNumDamagedStructs;        // estimated number of damaged structures


  public PropertyDamageStructureObject () {
  	physicalStructureName = "";
  	physicalStructureDescription = "";
  	structureComments     = "";
  }

  /**
   * Ids are plain longs with no uniqueness check here.
   */
  public void setPhysicalStructureId(long physicalStructureId) {
    this.physicalStructureId = physicalStructureId;
  }

  public long getPhysicalStructureId() {
    return physicalStructureId;
  }

  public void setPhysicalStructureCogSourceId(long physicalStructureCogSourceId) {
    this.physicalStructureCogSourceId=physicalStructureCogSourceId;
  }

  public long getPhysicalStructureCogSourceId() {
    return physicalStructureCogSourceId;
  }

  public void setPhysicalStructureName(String physicalStructureName) {
    this.physicalStructureName=physicalStructureName;
  }

  public String getPhysicalStructureName() {
    return physicalStructureName;
  }

  public void setPhysicalStructureDescription(String physicalStructureDescription) {
    this.physicalStructureDescription=physicalStructureDescription;
  }

  public String getPhysicalStructureDescription() {
    return physicalStructureDescription;
  }
  public void setStructureComments(String structureComments) {
    this.structureComments=structureComments;
  }

  public String getStructureComments() {
    return structureComments;
  }

  /**
   * Any long is accepted, so negative or zero counts are stored as given.
   */
  public void setEstNumDamagedStructs(long estNumDamagedStructs) {
    this.estNumDamagedStructs = estNumDamagedStructs;
  }

  public long getEstNumDamagedStructs() {
    return this.estNumDamagedStructs;
  }

}
