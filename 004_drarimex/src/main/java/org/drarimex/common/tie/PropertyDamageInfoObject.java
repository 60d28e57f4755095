/*
 * Serializable holder for impacted-area and physical-damage descriptions plus Vectors of damaged
 * structures and sites. The constructor starts both strings as "" and both Vectors empty; the
 * setters store whatever they receive, including null. propertyDamageInfoObjectClone builds a copy
 * with new Vectors.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.util.Vector;

public class PropertyDamageInfoObject implements Serializable
{
  String descriptionImpactedArea;		// Description of the impacted area
  String descriptionPhysicalDamage;		// Description of the Physical Damage
  Vector damagedStructures;	// Physical structures that might be damaged
  Vector damagedSites;		// Physical sites that might be damaged

	public PropertyDamageInfoObject()
	{
  	descriptionImpactedArea = "";
  	descriptionPhysicalDamage = "";
  	damagedStructures = new Vector();
  	damagedSites = new Vector();
  }

  public void setDescriptionImpactedArea(String descriptionImpactedArea){
    this.descriptionImpactedArea = descriptionImpactedArea;
  }
  public String getDescriptionImpactedArea(){
    return descriptionImpactedArea;
  }
  public void setDescriptionPhysicalDamage(String descriptionPhysicalDamage){
    this.descriptionPhysicalDamage = descriptionPhysicalDamage;
  }
  public String getDescriptionPhysicalDamage(){
    return descriptionPhysicalDamage;
  }
  public void setDamagedStructures(Vector damagedStructures){
    this.damagedStructures = damagedStructures;
  }
  public Vector getDamagedStructures(){
    return damagedStructures;
  }
  public void setDamagedSites(Vector damagedSites){
    this.damagedSites=damagedSites;
  }
  public Vector getDamagedSites(){
    return damagedSites;
  }

  /**
   * Vector.clone is shallow, so the copy has its own lists but shares their elements, and the
   * strings are shared too. Both Vectors must be non-null here, since a null stored by a setter
   * makes the clone call throw NullPointerException.
   */
  public PropertyDamageInfoObject propertyDamageInfoObjectClone ()
  {
  	PropertyDamageInfoObject clone = new PropertyDamageInfoObject ();
  	clone.setDamagedSites( (Vector)getDamagedSites().clone());
  	clone.setDamagedStructures( (Vector)getDamagedStructures().clone());
   	clone.setDescriptionImpactedArea( getDescriptionImpactedArea());
  	clone.setDescriptionPhysicalDamage( getDescriptionPhysicalDamage());

  	return clone;
  }
}
