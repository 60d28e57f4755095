/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.feature;

import java.util.ArrayList;

import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.feature.FeatureTypeProperty;

public class FeatureCollection_Impl extends Feature_Impl implements FeatureCollection {
    private ArrayList features;

    public FeatureCollection_Impl() {
    }

    public FeatureCollection_Impl(String id, int initialCapacity) {
        super(id, new FeatureType_Impl("FeatureCollection", new FeatureTypeProperty[0]), new Object[0]);
        features = new ArrayList(initialCapacity);
    }

    public Feature getFeature(int index) { return (Feature) features.get(index); }
    public Feature[] getAllFeatures() { return (Feature[]) features.toArray(new Feature[features.size()]); }
    public int getSize() { return features.size(); }
    public void appendFeature(Feature feature) { features.add(feature); }

    public void appendFeatures(Feature[] add) {
        for (int i = 0; i < add.length; i++) features.add(add[i]);
    }

    public void appendFeatures(FeatureCollection add) {
        appendFeatures(add.getAllFeatures());
    }

}
