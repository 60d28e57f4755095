/*
 * Links a person and an organization under a title, with its own id and COG id. clone copies the
 * scalar fields and the title, then gives the copy its own Person via personClone and its own
 * Organization via duplicate, so later edits to either original do not reach the copy.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

/**
 * Position of a person in an organization; clone() makes a deep copy.
*/

public class Position implements Serializable
{
	long id = 0;
	long cogId = 0;

	Person person = null;
	Organization organization = null;
	String  title = "";

	public Position(){}
	
	public Position( long id, long cogId)
	{
		this.id = id;
		this.cogId = cogId;
	}

	/************************************************************************
	 * Getter methods
	 * **********************************************************************/

	public long getId() { return id; }
	public long getCogId() { return( cogId ); }
	public Person getPerson() { return person; }
	public Organization getOrganization() { return organization; }
	public String getTitle() { return title; }

	/************************************************************************
	 * Setter methods
	 * **********************************************************************/
	 
	public void setId( long id ) { this.id = id ; }
	public void setCogId( long cogId ) { this.cogId = cogId ; }
	public void setPerson( Person p ) { person = p; }
	public void setOrganization( Organization o ) { organization = o; }
	public void setTitle( String t ) { title = t; }
	/************************************************************************
	 * Clone method
	 * **********************************************************************/

	public Object clone()
	{
		Position p = new Position();

		p.id = id;
		p.cogId = cogId;
		p.title = title;

		if( person != null )
			p.person =person.personClone();
		// Fills a fresh Organization directly through duplicate, which clones its type and
		// category; a null person or organization stays null in the copy.
		if( organization != null )
		{
			Organization o = new Organization();
			
			organization.duplicate( o );
			p.organization = o;
		}

		return p;
	}//end clone

}//end class
