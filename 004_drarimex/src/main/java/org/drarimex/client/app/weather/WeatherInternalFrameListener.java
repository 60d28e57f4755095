package org.drarimex.client.app.weather;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/*
 * This class handles WeatherInternalFrames
 * Currently only concerned with the closing of a frame.
 */
public class WeatherInternalFrameListener implements InternalFrameListener
{
  //Member variables
  private WeatherController weatherController = null;
  private WeatherIntegrationPanel weatherIntegrationPanel = null;

  /**
    Constructor
    @param weatherController weather controller
    @param weatherIntegrationPanel weather integration panel
  */
  public WeatherInternalFrameListener(WeatherController weatherController,
                                      WeatherIntegrationPanel weatherIntegrationPanel)

  {
    this.weatherIntegrationPanel = weatherIntegrationPanel;
    this.weatherController = weatherController;
  }

  /**
   * Only internalFrameClosing does any work; the other callbacks are empty.
   */
  public void internalFrameDeactivated(InternalFrameEvent event)
  {
  }

  public void internalFrameActivated(InternalFrameEvent event)
  {
  }

  public void internalFrameDeiconified(InternalFrameEvent event)
  {
  }

  public void internalFrameIconified(InternalFrameEvent event)
  {
  }

  /**
   * Cleanup happens on closing, not here, so it runs before the frame is closed. Timers are
   * stopped first, then the controller listeners are removed, and then the tree panel stops
   * handling node events.
   */
  public void internalFrameClosed(InternalFrameEvent event)
  {

  }

  public void internalFrameOpened(InternalFrameEvent event)
  {

  }

  /**
    This method is called when the frame is closing.
    It stops the reload timers and removes the listeners from the weatherController
    @param event InternalFrameEvent
  */
  public void internalFrameClosing(InternalFrameEvent event)
  {
    //Stop the reload timers
    weatherController.stopReloadTimers();

    //The listeners on the weather controller can be removed
    weatherController.removeAllListeners();

    //Stop the thread processing remove, or add node events
    weatherIntegrationPanel.getWeatherDisaplayTreePanel().fireStopProcessingNodeEvents();
  }

}
