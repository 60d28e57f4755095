/*
 * Incident lookup value whose constructors fill the inherited request and response message names
 * with fixed strings; the two-argument constructor also sets id and name.
 */
package org.drarimex.common.tie;

public class ActConfirmation extends IncidentLookupBase
{

	public ActConfirmation() 
	{
		super();
		super.strMsgRequest = "actConfirmation";
		super.strMsgResponse = "ActConfirmation";
	}

	public ActConfirmation(long id, String name) 
	{
		super();
		super.id = id;
		super.name = name;
		super.strMsgRequest = "actConfirmation";
		super.strMsgResponse = "ActConfirmation";
	}
}
