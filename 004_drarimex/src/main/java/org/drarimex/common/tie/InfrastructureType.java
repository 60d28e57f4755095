/*
 * A lookup item fetched with "infrastructuretypes" from the reply property "InfrastructureTypes".
 */
package org.drarimex.common.tie;

public class InfrastructureType extends IncidentLookupBase
{
    public InfrastructureType()
    {
        super();
        setMsgRequest("infrastructuretypes");
        setMsgResponse("InfrastructureTypes");
    }
}
