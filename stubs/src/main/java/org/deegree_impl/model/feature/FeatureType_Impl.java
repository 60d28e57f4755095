/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.feature;

import java.io.Serializable;

import org.deegree.model.feature.FeatureType;
import org.deegree.model.feature.FeatureTypeProperty;

public class FeatureType_Impl implements FeatureType, Serializable {
    private String name;
    private FeatureTypeProperty[] properties;

    public FeatureType_Impl() {
    }

    public FeatureType_Impl(String name, FeatureTypeProperty[] properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() { return name; }
    public FeatureTypeProperty[] getProperties() { return properties; }

    public FeatureTypeProperty getProperty(String name) {
        int i = indexOf(name);
        return (i < 0) ? null : properties[i];
    }

    int indexOf(String name) {
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].getName().equalsIgnoreCase(name)) return i;
        }
        return -1;
    }
}
