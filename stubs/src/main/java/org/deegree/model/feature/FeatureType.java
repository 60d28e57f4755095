/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.feature;

/** A named feature type with its ordered properties. */
public interface FeatureType {
    String getName();
    FeatureTypeProperty[] getProperties();
    FeatureTypeProperty getProperty(String name);
}
