/*
 * Reads and converts a tab-separated point text format. A BufferedReader is passed to readFeature
 * to get one raw line, and fromStringToFeature turns that line into a SimplePointFormatFeature,
 * using the attributes array as column names. fromFeatureToGraphic turns a feature into a map
 * point, and fromFeatureToString turns it into a space-separated string. The attributes array is
 * the only state that the parsing and naming methods share.
 */
package org.drarimex.client.app.mapping.exchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.DrawableAttributes;

public class SimplePointFormatFeatureSource implements java.io.Serializable, FeatureSource {

    private String source;
    private FeatureFilter filter;
    /**
     * Column i of a line, for i from 2 on, is stored under attributes[i], so this order decides
     * which names receive values; entries 0 and 1 line up with the x and y columns and are never
     * filled.
     */
    String[] attributes = {"Name", "Layer", "Map", "Symbol", "Color", "ID"};

    public SimplePointFormatFeatureSource() {
    }


    public boolean openSourceForRead() {
        return false;
    }

    public boolean openSourceForWrite() {
        return false;
    }

    public void closeSource() {

    }

    public void setFeatureSource(String source) {
        this.source = source;
    }

    public String getFeatureSource() {
        return source;
    }

    public boolean isValidSource(Object source) {
        // Only an existing path that is not a directory counts as valid; any argument other than a
        // File throws ClassCastException.
        File inputFile = (File) source;
        if (!inputFile.exists()) {
            return false;
        }
        if (inputFile.isDirectory()) {
            return false;
        }

        return true;
    }

    public void setFeatureFilter(FeatureFilter filter) {
        this.filter = filter;
    }

    public FeatureFilter getFeatureFilter() {
        return filter;
    }

    /**
     * Reads one line per call, and the filter argument is not consulted. At end of stream readLine
     * returns null. An IOException is rethrown as an unchecked exception carrying the cause.
     */
    public Object readFeature(Object inputStream, FeatureFilter filter) {

        try {
            return ((BufferedReader) inputStream).readLine();
        } catch (IOException ioexe) {
            throw new RuntimeException(ioexe);
        }

    }

    public void writeFeature(Object outputStream, Object featureData, FeatureFilter filter) {

    }


    public void setAttributeNames(String[] attributeNames) {
        // Keeps the caller's array itself, so later setAttributeName calls change that array for
        // the caller too.
        attributes = attributeNames;
    }

    public String[] getAttributeNames() {
        return attributes;
    }

    public String getAttributeName(int index) {
        // Only the upper bound is checked: an index at or past the end gives null, and a negative
        // index throws ArrayIndexOutOfBoundsException.
        if (attributes.length > index) {
            return attributes[index];
        }

        return null;
    }

    public void setAttributeName(int index, String name) {
        // As in getAttributeName, an index past the end is ignored and a negative one throws.
        if (attributes.length > index) {
            attributes[index] = name;
        }
    }

    public String fromFeatureToString(Feature feature) {

        String stringFormattedFeature = null;
        if (feature instanceof SimplePointFormatFeature) {
            SimplePointFormatFeature simpleFeature = (SimplePointFormatFeature) feature;

            // The geometry must be a Coordinate, which is what fromStringToFeature stores.
            Coordinate coordinate = (Coordinate) simpleFeature.getGeometry();

            String tempString = new String(String.valueOf(coordinate.getX()));
            stringFormattedFeature = tempString + " " + String.valueOf(coordinate.getY());

            Object[][] featureDescription = simpleFeature.getFeatureDescription();

            // Appends the keys from row 0 of the description in Hashtable order; for example, x
            // 1.5, y 2.0 and keys Map and ID give "1.5 2.0 Map ID" or "1.5 2.0 ID Map".
            for (int i = 0; i < simpleFeature.getAttributeNames().length; i++) {
                stringFormattedFeature += " " + (String) featureDescription[0][i];
            }
        }

        return stringFormattedFeature;
    }

    public Feature fromStringToFeature(Object source) {

        String line = (String) source;
        // Passing this source makes the factory return a SimplePointFormatFeature, so aFeature is
        // not null here.
        Feature aFeature = FeatureFactory.createFeature(this);
        aFeature.setDimension(0);

        Coordinate coordinate = new Coordinate();

        // StringTokenizer treats consecutive tabs as one separator, so empty columns vanish and
        // the later columns shift left.
        StringTokenizer featureTokenizer = new StringTokenizer(line, "\t");
        int tokenCount = featureTokenizer.countTokens();
        for (int i = 0; i < tokenCount; i++) {
            String temp = featureTokenizer.nextToken("\t");
            if (i == 0) {
                // A non-numeric x or y column throws NumberFormatException from
                // Double.parseDouble.
                coordinate.setX(Double.parseDouble(temp));
            } else if (i == 1) {
                coordinate.setY(Double.parseDouble(temp));
            } else if (i > 1 && i < attributes.length) {
                // With the default six names and a 7-token line, columns 2 to 5 are stored as "No
                // Data" under Map, Symbol, Color and ID, and column 6 is dropped because 6 is not
                // below attributes.length.
                if (tokenCount == 7) {
                    // older format. split into it's name column and symbol value.
                    temp = "No Data";
                }
                aFeature.addAttriubteValue(attributes[i], temp);
            }
        }

        aFeature.setGeometry(coordinate);
        return aFeature;

    }

    public Object fromFeatureToGraphic(Feature feature) {

        feature.getFeatureDescription();


        CMIS_Point point = new CMIS_Point();

        DrawableAttributes attributes = new DrawableAttributes();
        // Indexes 0 and 1 follow the feature's Hashtable order, not the source's column order, and
        // the values there must be Strings.
        attributes.setName((String) feature.getAttributeValue(0));
        attributes.setDescription((String) feature.getAttributeValue(1));
        point.setDrawableAttributes(attributes);
        // The point's position is the feature's Coordinate geometry, passed on as it is.
        point.setLatLon((Coordinate) feature.getGeometry());

        return point;
    }
}
