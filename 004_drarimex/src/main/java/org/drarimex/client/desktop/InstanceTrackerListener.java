package org.drarimex.client.desktop;

/**
 * Notified when another instance of an executable on this machine has issued
 * an activation request to bring this window into focus.
 */
public interface InstanceTrackerListener {

   /**
    * Request that an existing instance be brought into the UI focus.
    */
   void onActivationRequested();
}
