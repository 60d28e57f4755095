/*
 * Holds one point feature: an ID, a geometry object and a Hashtable that maps attribute names to
 * values. The index-based getters and getFeatureDescription follow the Hashtable's key enumeration
 * order, which is not the order in which names were added, so index i means the same key across
 * these methods only while the table is unchanged. SimplePointFormatFeatureSource fills a feature
 * from a text line and reads it back to build strings and map points.
 */
package org.drarimex.client.app.mapping.exchange;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import org.drarimex.common.Utilities;

public class SimplePointFormatFeature implements java.io.Serializable, Feature {

    private long featureID;
    private Object geometry;
    private Hashtable description;
    private int spatialReferenceSystem;
    /**
     * Stays -1 until a source sets it; the simple point format reader sets it to 0.
     */
    private int dimension = -1;

    // the source this feature came from.
    private FeatureSource featureSource;

    public SimplePointFormatFeature() {
        // The ID comes from Utilities.genUniqueID and can be replaced later with setFeatureID.
        featureID = Utilities.genUniqueID();  // generate a unique id.
        geometry = null;
        description = new Hashtable();
        spatialReferenceSystem = -1;
    }

    public void setAttributeNames(String[] names) {
        for (int i = 0; i < names.length; i++) {
            // Each name gets the placeholder "No Data", overwriting any value already stored under
            // it; duplicate names collapse into one key.
            description.put(names[i], "No Data");
        }

    }

    public String[] getAttributeNames() {
        String[] attributeNames = new String[description.size()];
        Enumeration keys = description.keys();
        for (int i = 0; i < attributeNames.length; i++) {
            attributeNames[i] = (String) keys.nextElement();
        }
        return attributeNames;
    }

    public void addAttriubteValue(Object key, Object aValue) {
        // Hashtable rejects null keys and null values, so a null in either argument throws
        // NullPointerException.
        description.put(key, aValue);
    }

    public String getAttributeName(int index) {
        String attributeName = null;
        Enumeration attributes = description.keys();
        int i = 0;
        // Walks the whole enumeration instead of stopping at the match; an index below zero or at
        // least size() returns null.
        while (i < description.size()) {
            String current = (String) attributes.nextElement();
            if (i == index) {
                attributeName = current;
            }
            i++;
        }
        return attributeName;
    }

    public Object getAttributeValue(int index) {
        Object attributeValue = null;
        Enumeration attributes = description.keys();
        int i = 0;
        while (i < description.size()) {
            String current = (String) attributes.nextElement();
            if (i == index) {
                attributeValue = description.get(current);
            }
            i++;
        }
        return attributeValue;
    }

    public Object[][] getFeatureDescription() {
        // Row 0 holds the keys and row 1 the matching values, column by column in enumeration
        // order; for example, two attributes give a 2x2 array.
        Object[][] attributeList = new Object[2][description.size()];
        Enumeration keys = description.keys();
        for (int i = 0; i < description.size(); i++) {
            Object key = keys.nextElement();
            attributeList[0][i] = key;
            attributeList[1][i] = description.get(key);
        }
        return attributeList;
    }

    public long getFeatureID() {
        return featureID;
    }

    public Object getGeometry() {
        return geometry;
    }

    public void setDescription(Object[][] keyValuePairs) {
        // The loop count is the current table size, so keyValuePairs needs at least that many
        // columns in both rows; an empty table copies nothing.
        for (int i = 0; i < description.size(); i++) {
            description.put(keyValuePairs[0][i], keyValuePairs[1][i]);
        }
    }

    public void setFeatureID(long featureID) {

        this.featureID = featureID;
    }

    public void setGeometry(Object geometry) {
        this.geometry = geometry;
    }

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }
}
