package org.drarimex.client.app.noaa;

/**
 *
 * This interface should be implemented by the main app and one or more
 * components if that component has the need for global knowledge of
 * app events.
 */
public interface AppEventHandler
{
  /**
   * Called with each app event; the implementer decides which events concern it.
   */
  public void handleAppEvent (AppEvent e);
}
