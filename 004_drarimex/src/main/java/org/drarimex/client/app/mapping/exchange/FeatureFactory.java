/*
 * Builds an empty feature matching a source's format: a simple point format source gets a
 * SimplePointFormatFeature, and any other source gets null.
 */
package org.drarimex.client.app.mapping.exchange;

public class FeatureFactory {

    public static Feature createFeature(FeatureSource featureSource) {
        Feature feature = null;
        if (featureSource instanceof SimplePointFormatFeatureSource) {
            feature = new SimplePointFormatFeature();

        }
        return feature;
    }
}
