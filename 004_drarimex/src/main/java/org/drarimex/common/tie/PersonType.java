package org.drarimex.common.tie;

/**
 * Personnel type lookup
 * 
 */
public class PersonType extends IncidentLookupBase
{
}
