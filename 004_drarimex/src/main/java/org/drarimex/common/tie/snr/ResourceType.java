/*
 * Lookup entry whose constructors both set the request and response message keys to
 * "resourceType"; the second also assigns id and name.
 */
package org.drarimex.common.tie.snr;

import org.drarimex.common.tie.IncidentLookupBase;

public class ResourceType extends IncidentLookupBase
{
    public ResourceType() 
    {
        setMsgRequest("resourceType");
        setMsgResponse("resourceType");
    }
    public ResourceType(long id, String name)
    {
        setMsgRequest("resourceType");
        setMsgResponse("resourceType");
        this.id = id; this.name = name;
    }
}
