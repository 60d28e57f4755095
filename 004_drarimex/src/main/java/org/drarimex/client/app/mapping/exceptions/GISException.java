package org.drarimex.client.app.mapping.exceptions;

/**
 * Checked base type for map errors; catching it also catches MapClientException and
 * MapServerException.
 */
public class GISException
    extends Exception {
  /**
   * Constructor for Map Applet GIS Exceptions.
   * Default Message : "A GIS related exception has occured"
   */
  public GISException() {
    super("A GIS related exception has occured");
  }

  /**
   * Constructor for Map Applet GIS Exceptions.
   */
  public GISException(String msg) {
    super(msg);
  }
}
