/*
 * A lookup item for severities, using the keyword "severity" and the reply property
 * "IncidentSeverity" in both constructors.
 */
package org.drarimex.common.tie;

public class IncidentSeverity extends IncidentLookupBase
{

	/************************************************************************************************
	*		Constructor
	************************************************************************************************/
	public IncidentSeverity()
	{
		super();
		strMsgRequest = "severity";
		strMsgResponse = "IncidentSeverity";
	}

	public IncidentSeverity(long l, String s) 
	{
		super();
		id = l;
		name = s;
		strMsgRequest = "severity";
		strMsgResponse = "IncidentSeverity";
	}

}
