/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.cs;

import java.io.Serializable;

/** A coordinate reference system known by its code, such as EPSG:4326. */
public class CoordinateSystem implements Serializable {
    private String name;

    public CoordinateSystem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
