package org.drarimex.common.gis;

import org.drarimex.common.tie.Address;

/**
 * <p>This interface defines protocols for location based services. Note that since th interface is on the application server side,
 * this is the same as the client interface</p><br>
 *
 *
 */
public interface LocationServer {

  /** Forward geocode address to return geographic coordinates
   */
  public Address forwardGeoCode(Address location);

  /** Reverse geocode geographic coordinates to return address
   */
  public Address reverseGeoCode(Address geographicCoordinates);

}
