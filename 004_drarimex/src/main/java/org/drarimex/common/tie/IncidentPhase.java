/*
 * A lookup item for incident phases, fetched from the server with the request keyword "phase".
 */
package org.drarimex.common.tie;

public class IncidentPhase extends IncidentLookupBase
{

	/************************************************************************************************
	*		Constructor
	************************************************************************************************/
	public IncidentPhase()
	{
		super();
		strMsgRequest = "phase";
		strMsgResponse = "IncidentPhase";
	}

	public IncidentPhase(long l, String s) 
	{
		super();
		id = l;
		name = s;
		strMsgRequest = "phase";
		strMsgResponse = "IncidentPhases";
	}

	

}
