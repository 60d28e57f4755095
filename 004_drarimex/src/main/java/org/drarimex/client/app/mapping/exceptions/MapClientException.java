package org.drarimex.client.app.mapping.exceptions;

/**
 * Checked client-side map error; a handler for GISException also catches it.
 */
public class MapClientException
    extends GISException {
  /**
   * Constructor for Map Applet Client Exceptions.
   * Default Message : "Map Client Exception"
   */
  public MapClientException() {
    super("Map Client Exception");
  }

  /**
   * Constructor for Map Applet Client Exceptions.
   */
  public MapClientException(String msg) {
    super(msg);
  }
}
