package org.drarimex.common.tie;

/**
 * Lookup for the kinds of physical structure that property damage estimates count. The list is
 * fetched with the "getPhysicalStructureTypes" request.
 */
public class PhysicalStructureType extends IncidentLookupBase
{
	public PhysicalStructureType()
	{
		super();
	}
}
