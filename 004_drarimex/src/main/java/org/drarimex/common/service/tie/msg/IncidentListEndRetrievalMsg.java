/*
 * Field-less transport message whose type alone marks the end step of incident list retrieval.
 */
package org.drarimex.common.service.tie.msg;

import org.drarimex.transport.msg.TransportMsg;

/**
 * Message Class For IncidentListEndRetrievalRQ
 *
 */
public class IncidentListEndRetrievalMsg extends TransportMsg
{
  public IncidentListEndRetrievalMsg()
  {
    super();
  }
}
