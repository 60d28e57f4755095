/*
 * Lookup entry whose constructors both set the request and response message keys to "snrPriority";
 * the second also assigns id and name.
 */
package org.drarimex.common.tie.snr;

import java.io.Serializable;

import org.drarimex.common.tie.IncidentLookupBase;

public class SnrPriority extends IncidentLookupBase implements Serializable
{
  public SnrPriority() 
  { 
    setMsgRequest("snrPriority");
    setMsgResponse("snrPriority");
  }

  public SnrPriority(long id, String name) 
  {    
    setMsgRequest("snrPriority");
    setMsgResponse("snrPriority");
    this.id = id; this.name = name; 
  }
}
