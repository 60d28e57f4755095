/*
 * Resolves addresses to coordinates and coordinates to addresses through pluggable LocationServer
 * instances, with a forward-lookup cache shared by every instance. The configuring constructors
 * set geocoder and inverseGeocoder in one of two ways: by reflectively building one server from a
 * configuration file, which then serves both directions, or by taking two MQLocationServer
 * instances directly. Forward lookups check the static cache first and call the geocoder only on a
 * miss, storing its result. Reverse lookups always go straight to inverseGeocoder. The batch
 * methods apply the single-item methods in iteration order.
 */
package org.drarimex.common.service.gis;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.MapSeverConfiguration;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.gis.LocationServer;
import org.drarimex.common.gis.MQLocationServer;
import org.drarimex.common.tie.Address;

public class LocationDataServer
{
  /**
   * Set only by configure or confgigure; the no-argument constructor leaves both fields null, so
   * lookups need one of the other constructors.
   */
  protected LocationServer geocoder;
  protected LocationServer inverseGeocoder;
  Logger log = Logger.getLogger( "CMIS" );

  public LocationDataServer()
  {

  }

  public LocationDataServer( String configFile )
  {
    this.configure( configFile );
  }

  public LocationDataServer( LocationServer geocoder, LocationServer inverseGeoCoder )
  {
    this.confgigure( geocoder, inverseGeoCoder );
  }

  /**
   * Static, so every instance reads and appends to one list; entries are only ever added, never
   * removed, and a lookup scans the whole list in order.
   */
  private static Vector moCachedAddresses = new Vector();

  /**
   * Returns the first cached entry that equals addr apart from coordinates, after copying that
   * entry's latitude and longitude into addr itself, or null on a miss.
   */
  public Address findInCache( Address addr )
  {
    Address cached = null;
    int vectorSize = moCachedAddresses.size();
    log.fine( "Checking for existence of this address in " + vectorSize +
      " cached records." );

    for( int i = 0; i < vectorSize; i++ )
    {
      cached = (Address)moCachedAddresses.get( i );

      if( cached.equalsIgnoreCoordinates( addr ) )
      {
        addr.setLatitudeCoordinate( cached.getLatitudeCoordinate() );
        addr.setLongitudeCoordinate( cached.getLongitudeCoordinate() );
        log.fine( "Found cached address, using it." );
        break;
      }

      // Reset on each non-matching pass so that null after the loop means no match, including when
      // the cache is empty.
      cached = null;
    }

    if( cached == null )
    {
      log.fine( "Address not found in cache." );
    }

    return cached;
  }


  /**
   * Any count the query returns is at least zero, so the > -1 test passes whenever the query runs.
   * A thrown SQLException or other exception is logged and yields false, while exceptions from the
   * closing calls in finally propagate to the caller.
   */
  public boolean validateConnection( Connection connection )
    throws SQLException
  {
    ResultSet resultSet = null;
    Statement statement = null;
    boolean status = false;
    boolean useVerifyTableQuery = true;

    try
    {
      String query = null;

      if( useVerifyTableQuery )
      {
        query = "SELECT count(*) from IncidentCategory";
      }
      else
      {
        // Oracle specific
        query = "SELECT 1 from dual";
      }

      statement = connection.createStatement();
      resultSet = statement.executeQuery( query );
      resultSet.next();

      if( resultSet.getLong( 1 ) > -1 )
        status = true;
    }
    catch( SQLException e )
    {
      status = false;
      log.severe( "validateConnection() query execution failed.  A new connection will be obtained." );
    }
    catch( Exception ex )
    {
      status = false;
      String message = "Unable to obtain database connection: " + ex.toString();
      log.severe( message );
    }
    finally
    {
      if( resultSet != null )
      {
        resultSet.close();
      }

      if( statement != null )
      {
        statement.close();
      }
    }

    return status;
  }

  public String getBaseMap( String regionCode )
  {
    return null;
  }

  /**
   * Each element must be an Address; a cache entry added for one element is reused for later equal
   * elements, including those in the same batch.
   */
  public Collection invokeBatchGeoCoder( Collection CollAddress )
  {
    Vector returnValCollection = new Vector();
    Iterator iter = CollAddress.iterator();
    Address address;

    while( iter.hasNext() )
    {
      address = (Address)iter.next();
      returnValCollection.addElement( this.invokeGeocoder( address ) );
    }

    return returnValCollection;
  }

  /**
   * Fills address with coordinates and returns that same object; on a miss, the object returned by
   * forwardGeoCode, not the caller's address, is what gets cached and matched against later
   * requests.
   */
  public Address invokeGeocoder( Address address )
  {
    Address cachedAddress;
    boolean foundMatch = false;

    cachedAddress = findInCache( address );

    if( cachedAddress != null )
    {
      foundMatch = true;
      address.setLatitudeCoordinate( cachedAddress.getLatitudeCoordinate() );
      address.setLongitudeCoordinate( cachedAddress.getLongitudeCoordinate() );
    }

    if( foundMatch == false )
    {
      cachedAddress = geocoder.forwardGeoCode( address );

      address.setLatitudeCoordinate( cachedAddress.getLatitudeCoordinate() );
      address.setLongitudeCoordinate( cachedAddress.getLongitudeCoordinate() );

      log.fine( "Adding address to cache." );
      moCachedAddresses.add( cachedAddress );
    }

    return address;
  }

  /**
   * Results keep the collection's iteration order; a non-Address element throws
   * ClassCastException.
   */
  public Collection invokeBatchReverseGeoCoder( Collection CollLatLngPnt )
  {
    Vector returnValCollection = new Vector();
    Iterator iter = CollLatLngPnt.iterator();
    Address latLngPoint;

    while( iter.hasNext() )
    {
      latLngPoint = ( Address )iter.next();
      returnValCollection.addElement( invokeReverseGeocoder( latLngPoint ) );
    }

    return returnValCollection;
  }

  public Address invokeReverseGeocoder( Address latLngPoint )
  {
    return inverseGeocoder.reverseGeoCode( latLngPoint );
  }

  /**
   * Reads the class name and the forward and reverse resource names from configFile under the
   * master config path. One instance serves both directions. Failures are printed and rethrown as
   * IllegalStateException.
   */
  protected void configure( String configFile )
  {
    LocationServer geoCodeLocationServer;

    try
    {
      // The master config path and configFile are joined by plain string concatenation, so
      // configFile must be a relative name that forms a valid URL with it; otherwise the failure
      // surfaces as IllegalStateException.
      String line = ConfigurationManager.getConfigPath(
        ConfigurationManager.CONFIG_MASTER ).toString();
      Configuration config = ConfigurationManager.getConfiguration( new URL( line + configFile ) );
      String className = config.getString( "locationserver" );
      String forwardResourceName = config.getString( "forward" );
      String reverseResourceName = config.getString( "reverse" );

      MapSeverConfiguration forwardConfig = new MapSeverConfiguration( forwardResourceName );
      MapSeverConfiguration reverseConfig = new MapSeverConfiguration( reverseResourceName );

      // The configured location server class must take (forward, reverse) configurations
      geoCodeLocationServer = ( LocationServer )Class.forName( className ).getConstructor( new Class[] { MapSeverConfiguration.class, MapSeverConfiguration.class } ).newInstance( new Object[] { forwardConfig, reverseConfig } );
      geocoder = inverseGeocoder = geoCodeLocationServer;
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw new IllegalStateException( "Unable to configure location data server from " + configFile, e );
    }
  }

  /**
   * The casts reject anything but MQLocationServer; the ClassCastException is logged and rethrown
   * as IllegalArgumentException. Null passes the casts.
   */
  protected void confgigure( LocationServer geoCoder, LocationServer inverseGeoCoder )
  {
    try
    {
      MQLocationServer gc = ( MQLocationServer )geoCoder;
      MQLocationServer inversegc = ( MQLocationServer )inverseGeoCoder;

      geocoder = geoCoder;
      inverseGeocoder = inverseGeoCoder;
    }
    catch( Exception e )
    {
      log.warning( "Invalid location data server initialization." + e.getMessage() );
      throw new IllegalArgumentException( "Invalid location data server initialization.", e );
    }
  }

}
