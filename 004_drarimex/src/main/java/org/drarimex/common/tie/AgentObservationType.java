/*
 * Incident lookup value whose constructors set the inherited request and response message names to
 * fixed strings; the two-argument constructor also assigns id and name.
 */
package org.drarimex.common.tie;

public class AgentObservationType extends IncidentLookupBase
{

	public AgentObservationType() 
	{
		super();
		super.strMsgRequest = "agentObservationType";
		super.strMsgResponse = "AgentObservationType";
	}

	public AgentObservationType(long id, String name) 
	{
		super();
		super.id = id;
		super.name = name;
		super.strMsgRequest = "agentObservationType";
		super.strMsgResponse = "AgentObservationType";
	}
}
