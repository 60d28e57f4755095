/*
 * Lookup entry whose constructors both set the request and response message keys to
 * "capabilityType"; the second also assigns id and name.
 */
package org.drarimex.common.tie.snr;

import org.drarimex.common.tie.IncidentLookupBase;

public class CapabilityType extends IncidentLookupBase
{
    public CapabilityType() 
    {
        setMsgRequest("capabilityType");
        setMsgResponse("capabilityType");
    }
    public CapabilityType(long id, String name)
    {
        setMsgRequest("capabilityType");
        setMsgResponse("capabilityType");
        this.id = id; this.name = name; 
    }
}
