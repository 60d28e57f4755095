package org.drarimex.client.app.mapping.exceptions;

/**
 * Checked server-side map error; a handler for GISException also catches it.
 */
public class MapServerException
    extends GISException {
  /**
   * Constructor for Map Applet Server Exceptions.
   * Default Message : "Map Server Exception"
   */
  public MapServerException() {
    super("Map Server Exception");
  }

  /**
   * Constructor for Map Applet Server Exceptions.
   */
  public MapServerException(String msg) {
    super(msg);
  }
}
