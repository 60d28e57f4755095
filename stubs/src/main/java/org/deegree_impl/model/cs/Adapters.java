/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.cs;

import java.io.Serializable;

import org.opengis.cs.CS_CoordinateSystem;

/** Turns a coordinate system into its OpenGIS form. */
public class Adapters {
    private static final Adapters DEFAULT = new Adapters();

    public static Adapters getDefault() {
        return DEFAULT;
    }

    public CS_CoordinateSystem export(CoordinateSystem cs) {
        return (cs == null) ? null : new Exported(cs.getName());
    }

    public static class Exported implements CS_CoordinateSystem, Serializable {
        private String name;

        public Exported() {
        }

        public Exported(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
