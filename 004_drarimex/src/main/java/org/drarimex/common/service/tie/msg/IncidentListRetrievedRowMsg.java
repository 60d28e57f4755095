/*
 * Field-less transport message type for one retrieved incident list row.
 */
package org.drarimex.common.service.tie.msg;

import org.drarimex.transport.msg.TransportMsg;

public class IncidentListRetrievedRowMsg extends TransportMsg
{

  public IncidentListRetrievedRowMsg()
  {
    super();
  }
}
