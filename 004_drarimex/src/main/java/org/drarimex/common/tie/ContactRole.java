/*
 * Incident lookup value for a contact's role, with clone building a new instance and copying state
 * through the inherited duplicate.
 */
package org.drarimex.common.tie;

public class ContactRole extends IncidentLookupBase{

	/**
	 * Unlike the two-argument constructor, this one leaves the message names unset.
	 */
	public ContactRole()
	{
		super();
	}

	public ContactRole(long id, String name) {
		super();
		super.id = id;
		super.name = name;
		super.strMsgRequest = "contactRole";
		super.strMsgResponse = "ContactRole";
	}
	
	/**
	 * The copy holds whatever IncidentLookupBase.duplicate copies into it.
	 */
	public Object clone()
	{
	  ContactRole loContactRole = new ContactRole();
	  this.duplicate(loContactRole); 
	  return loContactRole;
	}

	protected void duplicate(ContactRole aoContactRole)
	{
	  super.duplicate(aoContactRole);
	}
}
