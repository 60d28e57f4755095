/*
 * A lookup item for confidence values, fetched with the keyword "confidence" from the reply
 * property "IncidentConfidence".
 */
package org.drarimex.common.tie;

public class IncidentConfidence extends IncidentLookupBase
{

	/************************************************************************************************
	*		Constructor
	************************************************************************************************/
	public IncidentConfidence()
	{
		super();
		strMsgRequest = "confidence";
		strMsgResponse = "IncidentConfidence";
	}

    public IncidentConfidence(long l, String s)
    {
        // Chains to the no-arg constructor, so the message names are set in one place.
        this();
        id = l;
        name = s;
    }

	
}
