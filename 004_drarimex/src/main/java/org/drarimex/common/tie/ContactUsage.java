/*
 * Incident lookup value for contact usage. clone creates a fresh instance and copies state into it
 * through the inherited duplicate.
 */
package org.drarimex.common.tie;

public class ContactUsage extends IncidentLookupBase
{
	/**
	 * Leaves the request and response message names unset, unlike the two-argument constructor.
	 */
	public ContactUsage()
	{
		super();
	}

	public ContactUsage(long id, String name)
	{
		super();
		super.id = id;
		super.name = name;
		super.strMsgRequest = "contactUsage";
		super.strMsgResponse = "ContactUsage";
	}

	public Object clone()
	{
		ContactUsage loContactUsage = new ContactUsage();
		this.duplicate(loContactUsage);
		return loContactUsage;
	}

	protected void duplicate(ContactUsage aoContactUsage)
	{
		super.duplicate(aoContactUsage);
	}
}
