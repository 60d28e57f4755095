/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.feature;

/** A property of a feature type: its name, the class name of its values and whether it may be null. */
public interface FeatureTypeProperty {
    String getName();
    String getType();
    boolean isNullable();
}
