/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.feature;

import java.io.Serializable;

import org.deegree.model.feature.FeatureTypeProperty;

public class FeatureTypeProperty_Impl implements FeatureTypeProperty, Serializable {
    private String name;
    private String type;
    private boolean nullable;

    public FeatureTypeProperty_Impl() {
    }

    public FeatureTypeProperty_Impl(String name, String type, boolean nullable) {
        this.name = name;
        this.type = type;
        this.nullable = nullable;
    }

    public String getName() { return name; }
    public String getType() { return type; }
    public boolean isNullable() { return nullable; }
}
