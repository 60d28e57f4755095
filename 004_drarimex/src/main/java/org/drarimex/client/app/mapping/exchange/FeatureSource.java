package org.drarimex.client.app.mapping.exchange;

/**
 * A source names where features are stored and converts between a stored record, a Feature and a
 * drawable graphic. Streams and records are typed Object so that each format can choose its own
 * reader, writer and record types.
 */
public interface FeatureSource {

    // XXXXXXXXXXXXXXXXXXXXXXXXXXXX [ BEGIN META DATA SECTION ] XXXXXXXXXXXXXXXXXXXXXXXXXXXXX  //

    public void setFeatureSource(String featureSourceName);

    public String getFeatureSource();

    // checks the source location for the existince of data.
    public boolean isValidSource(Object source);

    // XXXXXXXXXXXXXXXXXXXXXXXXXXXX [   END META DATA SECTION ] XXXXXXXXXXXXXXXXXXXXXXXXXXXXX  //


    // XXXXXXXXXXXXXXXXXXXXXXXXXXXX [ BEGIN FEATURE BACKEND I/O SECTION ] XXXXXXXXXXXXXXXXXXXXXXXXXXXXX  //

    // Reads or writes a single feature using the given input or output stream.
    public Object readFeature(Object inputStream, FeatureFilter filter);

    public void writeFeature(Object outputStream, Object featureStream, FeatureFilter filter);

    // XXXXXXXXXXXXXXXXXXXXXXXXXXXX [   END FEATURE BACKEND I/O SECTION ] XXXXXXXXXXXXXXXXXXXXXXXXXXXXX  //


    // XXXXXXXXXXXXXXXXXXXXXXXXXXXX [ BEGIN FEATURE CUSTOMIZATION AND COMPATABILITY SECTION ] XXXXXXXXXXXXXXXXXXXXXXXXXXXXX  //

    // Assigns to the current feature source an ordered set of names to be assigned to the attributes of the features
    public void setAttributeNames(String[] attributeNames);

    // Returns the attribute names assigned to the current feature source.
    public String[] getAttributeNames();

    /**
     * The index follows the order given to setAttributeNames.
     */
    public String getAttributeName(int index);

    public void setAttributeName(int index, String name);

    public String fromFeatureToString(Feature feature);

    /**
     * Parses one raw record, as returned by readFeature, into a Feature.
     */
    public Feature fromStringToFeature(Object source);

    public Object fromFeatureToGraphic(Feature feature);

    public void setFeatureFilter(FeatureFilter featureFilter);

    public FeatureFilter getFeatureFilter();

    // XXXXXXXXXXXXXXXXXXXXXXXXXXXX [   END FEATURE CUSTOMIZATION AND COMPATABILITY SECTION ] XXXXXXXXXXXXXXXXXXXXXXXXXXXXX  //

}
