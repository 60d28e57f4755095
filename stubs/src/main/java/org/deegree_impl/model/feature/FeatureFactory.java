/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.feature;

import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.feature.FeatureType;
import org.deegree.model.feature.FeatureTypeProperty;

/** Creates features, feature types and collections. */
public class FeatureFactory {

    public static FeatureCollection createFeatureCollection(String id, int initialCapacity) {
        return new FeatureCollection_Impl(id, initialCapacity);
    }

    /** The values must follow the order of the type's properties. */
    public static Feature createFeature(String id, FeatureType featureType, Object[] properties) {
        return new Feature_Impl(id, featureType, properties);
    }

    /** Parent and child types are not kept. */
    public static FeatureType createFeatureType(FeatureType[] parents, FeatureType[] children, String name,
            FeatureTypeProperty[] properties) {
        return new FeatureType_Impl(name, properties);
    }

    public static FeatureTypeProperty createFeatureTypeProperty(String name, String type, boolean nullable) {
        return new FeatureTypeProperty_Impl(name, type, nullable);
    }
}
