package org.drarimex.client.app.mapping.exchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.Hashtable;

import org.drarimex.client.desktop.StatusProgressBarListener;
import org.drarimex.common.Utilities;

/**
 * Provides a container for a collection of Feature type objects.
 * FeatureCollection objects are used in different contexts to provide ways of storing
 * features created through the GUI, processing local files by use of the client side tool
 * and spatial data objects sent from other COG members.
 *
 * @see org.drarimex.client.app.mapping.exchange.Feature
 */
public class FeatureCollection
 implements Serializable{
  /**
   * Serializable so a collection can travel as message content.
   */
  private long featureCollectionID;
  private String featureCollectionName;
  private FeatureSource featureSource =null;
  private Hashtable featureData;
  private StatusProgressBarListener statusProgressBarListener;

  /**
   * Constructs and initializes a new empty feature collection object.
   */
  public FeatureCollection() {
    this.featureCollectionID = Utilities.genUniqueID();
    this.featureCollectionName = "Unknown";
    this.featureData = new Hashtable();
  }

  /**
   * Returns the number of objects in this collection.
   * @return the number of objects in this collection.
   */
  public int numberOfFeaturesInCollection() {
    return featureData.size();
  }

  /**
   * Writes features to the source of communications.
   * @return true if the write was successful, otherwise false.
   */
  public boolean writeCollectionToSource() {
    // Always returns false.
    return false;
  }

  /**
   * Creates a buffered reader for the FeatureSource and loops until all
   * features are read.
   */
  public void readCollectionFromSource() {
    // featureSource must be set first. Any exception is printed and swallowed, and features read
    // before it stay in the table.
    BufferedReader bufReader = null;
    try {
      double percentage = 0.1;
      Object object;
      int recordCount = 0;
      File ioFile = new File(featureSource.getFeatureSource());
      long estimatedRecordSize = 0;
      long fileSize = ioFile.length();

      bufReader = new BufferedReader(new FileReader(featureSource.
                                                    getFeatureSource()));
      // readFeature returns a String record, or null at end of input. An empty file makes the
      // length call below throw, so nothing is read and 100 is never reported.
      object = featureSource.readFeature(bufReader, featureSource.getFeatureFilter());
      recordCount++;
      // Estimate the number of records from the length of the first one.
      estimatedRecordSize = fileSize /((String)object).length();

      while (object != null) {
        // Each record gets a fresh unique key, so duplicate records are all kept.
        featureData.put(Long.toString(Utilities.genUniqueID()),
                        featureSource.fromStringToFeature(object));
        object = featureSource.readFeature(bufReader, featureSource.getFeatureFilter());
        recordCount++;

         // With 200 estimated records the targets are 10, 20, ... 100 records, reporting 5, 10,
         // ... 50. Below 40 estimated records the first target is under 2, which the count has
         // already passed, so only the final 100 is reported.
         if((int)(estimatedRecordSize * percentage) / 2 == recordCount){
            Double percentCompleted = new Double(percentage * 100);
            if (statusProgressBarListener != null)
              statusProgressBarListener.onFileRecordRead(percentCompleted.intValue() / 2);
            percentage += 0.1;
          }
      }
      if (statusProgressBarListener != null)
        statusProgressBarListener.onFileRecordRead(100);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      try {
        if (bufReader != null)
          bufReader.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Adds a feature to the collection.
   * @param ID  A unique identifier for this feature object.  This incoming Object should
   * be an immutable Object capable of providing hashcodes such as a String
   * or an Integer.
   * @param feature the Feature implementation class to be stored.
   */
  public void addFeature(Object ID, Feature feature) {
    // An existing ID is replaced. Hashtable rejects a null ID or feature.
    featureData.put(ID, feature);
  }

  /**
   * Returns, if found, a feature using the given key.  Null is returned if
   * the object cannot be found.
   * @param ID the immutable key object used to reference the feature/
   * @return the Feature implementation object if found, else null.
   */
  public Feature getFeature(Object ID) {
    return (Feature) featureData.get(ID);
  }

  /**
   * Returns a table containing all the features contained in this FeatureCollection.
   *
   * @return A table containing all features in this collection.
   */
  public Hashtable getFeatureCollection() {
    // Returns the live table, not a copy, so changes to it change this collection.
    return this.featureData;
  }

  /**
   * Sets the feature source object.
   * @param featureSource the feature source oject.
   */
  public void setFeatureSource(FeatureSource featureSource) {
    this.featureSource = featureSource;
  }

  /**
   * Returns the feature source object.
   * @return the feature source oject.
   */
  public FeatureSource getFeatureSource() {
    return this.featureSource;
  }

  /**
   * Sets the StatusProgressBarListener that is told about read progress.
   * @param statusProgressBarListener the StatusProgressBar object to be added.
   */
  public void addStatusProgressBarListener(StatusProgressBarListener statusProgressBarListener){
    // Holds a single listener; a later call replaces the earlier one.
    this.statusProgressBarListener = statusProgressBarListener;
  }


}
