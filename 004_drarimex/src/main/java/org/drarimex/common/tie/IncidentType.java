/*
 * A lookup item for incident types, using the keyword "types" and the reply property
 * "IncidentTypes" in both constructors.
 */
package org.drarimex.common.tie;

public class IncidentType extends IncidentLookupBase
{

	/************************************************************************************************
	*		Constructor
	************************************************************************************************/
	public IncidentType()
	{
		super();
		strMsgRequest = "types";
		strMsgResponse = "IncidentTypes";
	}

	public IncidentType(long l, String s) 
	{
		super();
		id = l;
		name = s;
		strMsgRequest = "types";
		strMsgResponse = "IncidentTypes";
	}

	

}
