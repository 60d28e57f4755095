/*
 * Turns a format name into a new feature source; only the exact, case-sensitive name "Simple Point
 * Format" is recognised, other names return null, and a null name throws NullPointerException.
 */
package org.drarimex.client.app.mapping.exchange;

public class FeatureSourceFactory {

    public static final FeatureSource createFeatureSource(String type) {

        FeatureSource featureSource = null;
        if (type.equals("Simple Point Format")) {
            featureSource = new SimplePointFormatFeatureSource();
        }
        return featureSource;
    }

}
