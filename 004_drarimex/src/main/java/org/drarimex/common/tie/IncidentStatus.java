/*
 * A lookup item for incident statuses, using the keyword "status" and the reply property
 * "IncidentStatus" in both constructors.
 */
package org.drarimex.common.tie;

public class IncidentStatus extends IncidentLookupBase
{

	/************************************************************************************************
	*		Constructor
	************************************************************************************************/
	public IncidentStatus()
	{
		super();
		strMsgRequest = "status";
		strMsgResponse = "IncidentStatus";
	}

	public IncidentStatus(long l, String s) 
	{
		super();
		id = l;
		name = s;
		strMsgRequest = "status";
		strMsgResponse = "IncidentStatus";
	}

}
