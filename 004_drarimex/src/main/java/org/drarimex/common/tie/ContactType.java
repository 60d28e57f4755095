/*
 * Serializable contact type described by an id, name, description and screen label. The screen
 * label is what Contact.toString prints and what toString returns.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class ContactType implements Serializable
{
  long mlId;
  /**
   * Strings start as "", so getters return "" rather than null for any field that was never set.
   */
  String mstrName = "";
  String mstrDescription = "";
  String mstrScreenLabel = "";

  public ContactType()
  {
  }

  /**
   * Sets only the id and label; name and description stay "".
   */
  public ContactType(long alId, String astrScreenLabel)
  {
    mlId = alId;
    mstrScreenLabel = astrScreenLabel;
  }

  public void setId(long alId)
  {
    mlId = alId;
  }

  public void setName(String astrName)
  {
    mstrName = astrName;
  }

  public void setDescription(String astrDescription)
  {
    mstrDescription = astrDescription;
  }

  public void setScreenLabel(String astrScreenLabel)
  {
    mstrScreenLabel = astrScreenLabel;
  }

  public long getId()
  {
    return mlId;
  }

  public String getName()
  {
    return mstrName;
  }

  public String getDescription()
  {
    return mstrDescription;
  }

  public String getScreenLabel()
  {
    return mstrScreenLabel;
  }

  public String toString()
  {
    return mstrScreenLabel;
  }
  
  /**
   * Copies all four fields. It is protected, and ContactEntry.clone can reach it because it is in
   * the same package.
   */
  protected Object clone(){
	  ContactType retVal = new ContactType();
	  retVal.mlId = this.mlId;
	  retVal.mstrDescription = this.mstrDescription;
	  retVal.mstrName = this.mstrName;
	  retVal.mstrScreenLabel = this.mstrScreenLabel;
	  	  
	  return retVal;
  }
}
