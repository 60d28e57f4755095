/*
 * Incident lookup value whose constructors set the inherited request and response message names to
 * fixed strings; the two-argument constructor additionally assigns the inherited id and name.
 */
package org.drarimex.common.tie;

public class AgentConfirmationType extends IncidentLookupBase
{

	public AgentConfirmationType() 
	{
		super();
		super.strMsgRequest = "agentConfirmationType";
		super.strMsgResponse = "AgentConfirmationType";
	}

	public AgentConfirmationType(long id, String name) 
	{
		super();
		super.id = id;
		super.name = name;
		super.strMsgRequest = "agentConfirmationType";
		super.strMsgResponse = "AgentConfirmationType";
	}	
}
