/*
 * Lookup entry for request status whose constructors both set the request and response message
 * keys to "snrStatus"; the second also assigns id and name.
 */
package org.drarimex.common.tie.snr;

import java.io.Serializable;

import org.drarimex.common.tie.IncidentLookupBase;

public class SnrStatus extends IncidentLookupBase implements Serializable
{
    public SnrStatus() 
    {
        setMsgRequest("snrStatus");
        setMsgResponse("snrStatus");
    }
    public SnrStatus(long id, String name) 
    {
        setMsgRequest("snrStatus");
        setMsgResponse("snrStatus");
        this.id = id; this.name = name; 
    }
}
