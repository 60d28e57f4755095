/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.feature;

import org.deegree.model.geometry.GM_Object;

/** A feature: an id, a type and property values in the order of the type's properties. */
public interface Feature {
    String getId();
    FeatureType getFeatureType();
    Object[] getProperties();
    Object getProperty(int index);
    Object getProperty(String name);
    /** The values that are geometries, in property order. */
    GM_Object[] getGeometryProperties();
}
