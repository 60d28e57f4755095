/*
 * Lookup entry that also carries an optional organization type and category. clone builds a fresh
 * Organization and hands it to duplicate, which fills base-class state through super.duplicate and
 * then gives the copy its own clones of the type and category, so editing one copy's lookups
 * leaves the other alone.
 */
package org.drarimex.common.tie;

/*
 * <p>An organization</p>
 *
*/

public class Organization extends IncidentLookupBase
{
  OrganizationType moOrgType = null;
  OrganizationCategory moOrgCategory = null;

	public void setOrganizationType(OrganizationType inOrgType)
	{
		moOrgType = inOrgType;
	}

	public void setOrganizationCategory(OrganizationCategory inOrgCategory)
	{
		moOrgCategory = inOrgCategory;
	}
	
	public OrganizationType getOrganizationType()
	{
		return moOrgType;
	}

	public OrganizationCategory getOrganizationCategory()
	{
		return moOrgCategory;
	}
	
		protected void duplicate(Organization org)
		{
			super.duplicate(org);
			org.moOrgType = (this.moOrgType != null) ? (OrganizationType)this.moOrgType.clone() : null;
			org.moOrgCategory = (this.moOrgCategory != null) ? (OrganizationCategory)this.moOrgCategory.clone() : null;
		}

		public Object clone()
		{
				Organization emp = new Organization();
				duplicate(emp);
				return emp;
		}
}
