/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.feature;

import java.io.Serializable;
import java.util.ArrayList;

import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureType;
import org.deegree.model.geometry.GM_Object;

public class Feature_Impl implements Feature, Serializable {
    protected String id;
    protected FeatureType featureType;
    protected Object[] properties;

    public Feature_Impl() {
    }

    public Feature_Impl(String id, FeatureType featureType, Object[] properties) {
        this.id = id;
        this.featureType = featureType;
        this.properties = properties;
    }

    public String getId() { return id; }
    public FeatureType getFeatureType() { return featureType; }
    public Object[] getProperties() { return properties; }
    public Object getProperty(int index) { return properties[index]; }

    public Object getProperty(String name) {
        int i = ((FeatureType_Impl) featureType).indexOf(name);
        return (i < 0) ? null : properties[i];
    }

    public GM_Object[] getGeometryProperties() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < properties.length; i++) {
            if (properties[i] instanceof GM_Object) list.add(properties[i]);
        }
        return (GM_Object[]) list.toArray(new GM_Object[list.size()]);
    }
}
