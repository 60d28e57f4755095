/*
 * Organization type lookup adding nothing to its base; clone creates an empty instance and fills
 * it through the base duplicate.
 */
package org.drarimex.common.tie;

public class OrganizationType extends IncidentLookupBase
{
	public OrganizationType()
	{
	}

	public OrganizationType(long inId, String inValue)
	{
		super(inId, inValue);
	}

	protected void duplicate(OrganizationType orgType)
	{
		super.duplicate(orgType);
	}

	public Object clone()
	{
		OrganizationType orgType = new OrganizationType();
		duplicate(orgType);
		return (orgType);
	}
	
}//end class
