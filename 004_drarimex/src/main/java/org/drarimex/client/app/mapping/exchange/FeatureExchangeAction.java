package org.drarimex.client.app.mapping.exchange;

import org.drarimex.client.desktop.StatusProgressBarListener;

/**
 * Performs actions needed to send and or retrieve a collection of features.
 *
 * @see FeatureCollection
 */
public class FeatureExchangeAction {
  private StatusProgressBarListener statusProgressBarListener;
  /**
   * One collection per action, so repeated getFeatures calls add to the same table instead of
   * replacing it.
   */
  private FeatureCollection oFeatures = new FeatureCollection();

  /**
   * Retrieves the feature collection from the supplied source.
   * @return the feature collection of all a file's features
   */

  public FeatureCollection getFeatures(Object o) {
    oFeatures.setFeatureSource((FeatureSource)o);
    oFeatures.readCollectionFromSource();
    return oFeatures;
  }

  /**
   * Sends the collection of features to external sources.
   * @return true if the send was successful, otherwise false.
   */
  public boolean sendFeatures(Object o) {
    // o must be a FeatureCollection, or the cast throws.
    return ((FeatureCollection) o).writeCollectionToSource();
  }

  /**
   * Registers the StatusProgressBarListener in the feature collection.
   * @param statusProgressBarListener a listener for the event that
   * a record from a file has been read.
   */
  public void addStatusProgressBarListener(StatusProgressBarListener statusProgressBarListener){
    // Register before getFeatures to receive progress for that read.
    oFeatures.addStatusProgressBarListener(statusProgressBarListener);
  }
}
