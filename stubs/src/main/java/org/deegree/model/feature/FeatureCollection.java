/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.feature;

/** An ordered collection of features; itself a feature. */
public interface FeatureCollection extends Feature {
    Feature getFeature(int index);
    Feature[] getAllFeatures();
    int getSize();
    void appendFeature(Feature feature);
    void appendFeatures(Feature[] features);
    void appendFeatures(FeatureCollection features);
}
