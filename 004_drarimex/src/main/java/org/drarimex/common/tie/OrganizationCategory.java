/*
 * Organization category lookup with no state beyond its base; clone makes a new instance and lets
 * the base duplicate copy into it.
 */
package org.drarimex.common.tie;

public class OrganizationCategory extends IncidentLookupBase
{
	public OrganizationCategory()
	{
	}

	public OrganizationCategory(long inId, String inValue)
	{
		super(inId, inValue);
	}

	protected void duplicate(OrganizationCategory orgCategory)
	{
		super.duplicate(orgCategory);
	}

	public Object clone()
	{
		OrganizationCategory orgCategory = new OrganizationCategory();
		duplicate(orgCategory);
		return (orgCategory);
	}
	
}//end class
