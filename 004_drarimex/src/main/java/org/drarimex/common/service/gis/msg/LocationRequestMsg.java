/*
 * Request message for LocationService that carries FIND_LOCATION or FIND_ADDRESS as its operation
 * ID; the no-argument constructor uses -1, which the service rejects.
 */
package org.drarimex.common.service.gis.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class LocationRequestMsg extends OperationRequestMsg
{
  public final static int NO_OPERATION_DEFINED = -1;
  public final static int FIND_LOCATION = 1;
  public final static int FIND_ADDRESS = 2;

  public LocationRequestMsg()
  {
    this( NO_OPERATION_DEFINED );
  }

  public LocationRequestMsg( int piOperationID )
  {
    super( piOperationID );
  }
}
