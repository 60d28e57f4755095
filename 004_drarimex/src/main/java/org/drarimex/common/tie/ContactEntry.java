/*
 * Serializable single contact value, such as one value string with its contact type and usage.
 * clone builds an independent copy by cloning the type and usage objects and sharing the immutable
 * value string.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class ContactEntry implements Serializable
{

  /**
   * Ids default to 0 here, while Contact defaults to -1.
   */
  long mlId = 0;
  long mlCogId = 0;
  ContactType moContactType = null;
  ContactUsage moContactUsage = null;
  String mstrValue = null;

  public ContactEntry()
  {
  }

  /**
   * Leaves the cog id, type and usage unset; callers assign them through the setters.
   */
  public ContactEntry(long alId, String astrValue)
  {
    mlId = alId;
    mstrValue = astrValue;
  }

  public void setId(long alId)
  {
    mlId = alId;
  }

  public void setCogId(long alCogId)
  {
    mlCogId = alCogId;
  }

  public void setContactType(ContactType aoContactType)
  {
    moContactType = aoContactType;
  }

  public void setContactUsage(ContactUsage aoContactUsage)
  {
    moContactUsage = aoContactUsage;
  }

  public void setValue(String astrValue)
  {
    mstrValue = astrValue;
  }

  public long getId()
  {
    return mlId;
  }

  public long getCogId()
  {
    return mlCogId;
  }

  public ContactType getContactType()
  {
    return moContactType;
  }

  public ContactUsage getContactUsage()
  {
    return moContactUsage;
  }

  public String getValue()
  {
    return mstrValue;
  }
  
  /**
   * Contact.clone calls this for each entry. A null type or usage stays null in the copy, and the
   * value string is shared, which is harmless because strings are immutable.
   */
  public Object clone(){
	  ContactEntry ce = new ContactEntry();
	  ce.mlCogId = this.mlCogId;
	  ce.mlId = this.mlId;
	  if(this.moContactType!=null)
		  ce.moContactType = (ContactType)this.moContactType.clone();
	  
	  if(this.moContactUsage!=null)
		  ce.moContactUsage = (ContactUsage)this.moContactUsage.clone();
	  else
		  ce.moContactUsage = null;
		  
	  ce.mstrValue = this.mstrValue;
	  
	  return ce;
  }
}
