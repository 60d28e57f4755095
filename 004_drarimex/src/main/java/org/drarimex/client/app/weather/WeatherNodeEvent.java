package org.drarimex.client.app.weather;

import java.awt.AWTEvent;

/**
 * These event objects are used to fire events to the WeatherNodeListener.  This is used to
 * drive the addition and removal of nodes in the weather tree.
 */
public class WeatherNodeEvent extends AWTEvent
{
  /**
   * Each event has a distinct id. The id also serves as the source, so listeners can tell events
   * apart by either one.
   */
  public static final int FORECAST_ADD_NODE_EVENT                       = 1;
  public static final int FORECAST_REMOVE_NODE_EVENT        = 2;
  public static final int RADAR_ADD_NODE_EVENT              = 3;
  public static final int RADAR_REMOVE_NODE_EVENT           = 4;
  public static final int ALERT_ADD_NODE_EVENT              = 5;
  public static final int ALERT_REMOVE_NODE_EVENT           = 6;

  public static final int REMOVE_ALL_NODES_EVENT            = 7;
  public static final int STOP_PROCESSING_EVENT             = 8;
  /**
   * Constructor WeatherNodeEvent
   * @param id event id, also used as the event source
   */
  public WeatherNodeEvent(int id)
  {
    // AWTEvent needs a non-null source object, so the id is boxed and used as the source.
    super(new Integer(id), id);
  }

}
