/*
 * Serializable holder for a person's ids, five name parts, a type and a published flag. The name
 * getters never return null, getName assembles a display name from the non-empty parts, and
 * personClone builds a copy through the public getters and setters.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

/**
 * An agent
 *
 */

public class Person implements Serializable
{
  private long id 							= 0;		//Person ID
  private long cogId 						= 0;		//Common Operating Group ID
  private String mstrPrefixName = "";		//Prefix to name of person such as Mr or Ms
  private String mstrFirstName 		= "";		//First name of the person
  private String mstrLastName 		= "";		//Last name of the person
  private String mstrMiddleName 	= "";		//Middle name of the person
  private String mstrSuffixName 	= "";		//Suffix to name of person such as Jr and Sr
  private boolean mbIsPublished 	= false; //Is Employee published

  PersonType moPersonType = null;

	public void setId( long inId ) { id = inId; }
	public void setCogId( long inCogId ) { cogId = inCogId; }

	public void setPrefixName( String inName ) { mstrPrefixName = inName; }
	public void setFirstName( String inName ) { mstrFirstName = inName; }
	public void setMiddleName( String inName ) { mstrMiddleName = inName; }
	public void setLastName( String inName ) { mstrLastName = inName; }
	public void setSuffixName( String inName ) { mstrSuffixName = inName; }

	public void setIsPublished( boolean inFlag ) { mbIsPublished = inFlag; }
	public void setPersonType( PersonType inPersonType ) { moPersonType = inPersonType; }
	public long getId( ) { return id; }
	public long getCogId( ) { return cogId; }

	/**
	 * Setters accept null, so each name getter maps a null field to an empty string.
	 */
	public String getPrefixName( )
	{
	  if(mstrPrefixName != null)
	  	return mstrPrefixName;
	  else
	  	return "";
	}

	public String getFirstName( )
	{
	  if(mstrFirstName != null)
	  	return mstrFirstName;
	  else
	  	return "";
	}

	public String getMiddleName( )
	{
	  if(mstrMiddleName != null)
	  	return mstrMiddleName;
	  else
	  	return "";
	}

	public String getLastName( )
	{
	  if(mstrLastName != null)
	  	return mstrLastName;
	  else
	  	return "";
	}

	public String getSuffixName( )
	{
	  if(mstrSuffixName != null)
	  	return mstrSuffixName;
	  else
	  	return "";
	}

	public boolean isPublished( ) { return mbIsPublished; }
	public PersonType getPersonType( ) { return moPersonType; }
	
	/**
	 * Skips null or empty parts; the middle name shrinks to its first letter and a period, and the
	 * suffix follows a comma. Example: "Dr", "Ana", "Beth", "Cruz", "Sr" gives "Dr Ana B. Cruz,
	 * Sr". With no prefix the result starts with a space, and all parts empty give "".
	 */
	public String getName( )
	{
		String strTmp = "";

		if( mstrPrefixName != null && mstrPrefixName.length() > 0 )
			strTmp+=mstrPrefixName;
		if( mstrFirstName != null && mstrFirstName.length() > 0  )
			strTmp+=" " + mstrFirstName;
		if( mstrMiddleName != null && mstrMiddleName.length() > 0  )
			strTmp+=" " + mstrMiddleName.substring( 0, 1 ) + ".";
		if( mstrLastName != null && mstrLastName.length() > 0  )
			strTmp+=" " + mstrLastName;
		if( mstrSuffixName != null && mstrSuffixName.length() > 0  )
			strTmp+=", " + mstrSuffixName;

		return strTmp;
	}

	/**
	 * Copies the names, type and published flag; the PersonType is shared by reference, and id and
	 * cogId stay at 0 in the copy.
	 */
	public Person personClone()
	{
	  Person person = new Person();

		person.setFirstName(getFirstName());
		person.setLastName(getLastName());
		person.setMiddleName(getMiddleName());
		person.setPersonType(getPersonType());
		person.setPrefixName(getPrefixName());
		person.setSuffixName(getSuffixName());
		person.setIsPublished(isPublished());

		return person;

	}
}//end class
