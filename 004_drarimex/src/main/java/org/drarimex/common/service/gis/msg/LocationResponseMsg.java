/*
 * Reply type that LocationService builds from each request, passing the request to the
 * CorrelatedReplyMsg constructor.
 */
package org.drarimex.common.service.gis.msg;

import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class LocationResponseMsg extends CorrelatedReplyMsg
{
  public LocationResponseMsg()
  {

  }

  public LocationResponseMsg( LocationRequestMsg poLocationRequestMsg )
  {
    super( poLocationRequestMsg );
  }

}
