/*
 * Exposes LocationDataServer as a message-driven service. Each message accepted by
 * isMessageRelevant is dispatched on its operation ID and content type to forward or reverse
 * geocoding, single or batch, and a reply carrying the result is sent back through the helper.
 * start must run before any message arrives, since it supplies the helper, the logger and the
 * server configured from LocationSeverConfig.xml; stop clears them again.
 */
package org.drarimex.common.service.gis;

import java.util.Collection;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.gis.msg.LocationRequestMsg;
import org.drarimex.common.service.gis.msg.LocationResponseMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

public class LocationService implements CMISService
{
  /**
   * Starts at 1 and is set to 2 when start gets a null argument or stop fails; only stop sets it
   * back to 1.
   */
  private int miStatus = 1;
  private CMISServiceHelper moHelper;
  private Logger moLog;
  private LocationDataServer server;

  public int getStatus()
  {
    return miStatus;
  }

  public boolean isMessageRelevant( TransportMsg poMessage )
  {
    boolean blRetVal = false;
    Object poContent = poMessage != null ? poMessage.getContent() : null;

    // Content must be non-null as well, so a LocationRequestMsg with no content is not accepted.
    if( poMessage != null && poContent != null && poMessage instanceof LocationRequestMsg )
    {
      blRetVal = true;
    }

    return blRetVal;
  }

  /**
   * Casts without checking, so it relies on isMessageRelevant having accepted the message. A reply
   * is sent in every case from the finally block, with null content when the command or content
   * was rejected or processing threw; the return value is false only when processing threw.
   */
  public boolean onMessageReceived( TransportMsg poMessage ) throws Exception
  {
    boolean blRetVal = true;
    LocationRequestMsg poLocationRequestMsg = ( LocationRequestMsg )poMessage;
    LocationResponseMsg poLocationResponseMsg = new LocationResponseMsg( poLocationRequestMsg );
    int piCommandCode = poLocationRequestMsg.getOperationID();
    Object poParam = poLocationRequestMsg.getContent();
    Object poResultsParam = null;

    moLog.finest( "Executing Geocode Command " + piCommandCode );

    try
    {
      // Rejects NO_OPERATION_DEFINED (-1) and 0. For example, code 1 with Address content goes to
      // invokeReverseGeocoder, and code 2 with a Collection goes to invokeBatchGeoCoder.
      if( piCommandCode < 1 )
      {
        moLog.warning( "Ignoring message. Invalid command sent to location service. Location server command is null" );
      }
      else if( poParam == null )
      {
        moLog.warning( "Ignoring message. Invalid message content sent to location service. Request parameters are null" );
      }
      else
      {
        // FIND_ADDRESS runs forward geocoding and FIND_LOCATION reverse, each for a
        // single Address or a Collection.
        if( piCommandCode == LocationRequestMsg.FIND_ADDRESS && poParam instanceof Address )
          poResultsParam = server.invokeGeocoder( ( Address )poParam );
        else if( piCommandCode == LocationRequestMsg.FIND_ADDRESS && poParam instanceof Collection )
          poResultsParam = server.invokeBatchGeoCoder( ( Collection )poParam );
        else if( piCommandCode == LocationRequestMsg.FIND_LOCATION && poParam instanceof Address )
          poResultsParam = server.invokeReverseGeocoder( ( Address )poParam );
        else if( piCommandCode == LocationRequestMsg.FIND_LOCATION && poParam instanceof Collection )
          poResultsParam = server.invokeBatchReverseGeoCoder( ( Collection )poParam );
        else
          moLog.warning( "Invalid command sent to GeoCode service. " + piCommandCode + " is not valid for this service" );
      }
    }
    catch( Exception poException )
    {
      moLog.severe( "A error occured while processing GeoCode service request. " + Utilities.getStackTrace( poException ) );
      blRetVal = false;
    }
    finally
    {
      poLocationResponseMsg.setContent( poResultsParam );
      doCallBack( poLocationResponseMsg );
    }

    return blRetVal;
  }

  /**
   * Any failure, including a configuration error from LocationDataServer, is replaced by an
   * exception with a fixed message. When only the configuration fails, the helper and logger stay
   * set and the status is unchanged.
   */
  public void start( CMISServiceHelper poHelper, Logger poLogger ) throws Exception
  {
    try
    {
      if( poHelper == null || poLogger == null )
      {
        miStatus = 2;
        throw ( new Exception( "Invalid service startup parameters form Map Server. One or more initialization parameters are null" ) );
      }
        moHelper = poHelper;
        moLog = poLogger;
        server = new LocationDataServer( "LocationSeverConfig.xml" );
    }
    catch( Exception exception )
    {
      throw ( new Exception( "Unable to start Location service. Missing or invalid configuration data server configuration parameters" ) );
    }
  }

  public void stop() throws Exception
  {
    try
    {
      moHelper = null;
      moLog = null;
      miStatus = 1;
      server = null;
      System.gc();
    }
    catch( Exception poException )
    {
      miStatus = 2;
      throw ( new Exception( "Not able to stop service", poException ) );
    }
  }

  /**
   * Send failures are logged and swallowed, so they never change the result of onMessageReceived.
   */
  protected void doCallBack( TransportMsg ploLocationResponseMsg )
  {
    try
    {
      moHelper.sendMessage( ploLocationResponseMsg );
    }
    catch( TransportException poException )
    {
      moLog.severe( "A TransportException has been thrown for the following reason " + Utilities.getStackTrace( poException ) );
    }
    catch( Exception poException )
    {
      moLog.severe( "A Exception has been thrown for the following reason " + Utilities.getStackTrace( poException ) );
    }
  }
}
