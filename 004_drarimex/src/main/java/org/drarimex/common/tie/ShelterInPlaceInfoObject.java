/*
 * Serializable shelter-in-place record whose id and estimated count start at -1 and whose texts
 * start null until set. shelterInPlaceClone copies description, count and intentions into a new
 * object whose id stays at its -1 default.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

/**
 * Information concerning shelter in place information.
 * 
 */
public class ShelterInPlaceInfoObject implements Serializable {

  long shelterInPlaceId       = -1;
  long estShelterCount        = -1;    // estimated count of sheltered persons.
  String intentions           = null;
  String description          = null;

	public void setShelterInPlaceId(long shelterInPlaceId){
    this.shelterInPlaceId = shelterInPlaceId;
  }
  public long getShelterInPlaceId(){
    return shelterInPlaceId;
  }

  public void setEstShelterCount(long estShelterCount){
    this.estShelterCount=estShelterCount;
  }
  public long getEstShelterCount(){
    return estShelterCount;
  }
  public void setIntentions(String intentions){
    this.intentions = intentions;
  }
  public String getIntentions(){
    return intentions;
  }
  public void setDescription(String description){
    this.description = description;
  }
  public String getDescription(){
    return description;
  }

  /**
   * Copies string references; Java strings are immutable, so the two objects cannot affect each
   * other through them.
   */
  public ShelterInPlaceInfoObject shelterInPlaceClone ()
  {
  	ShelterInPlaceInfoObject clone = new ShelterInPlaceInfoObject ();
  	clone.setDescription( getDescription());
  	clone.setEstShelterCount( getEstShelterCount());
  	clone.setIntentions( getIntentions());

  	return clone;
  }
}
