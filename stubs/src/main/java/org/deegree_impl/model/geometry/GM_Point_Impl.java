/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import org.deegree.model.geometry.GM_Point;
import org.deegree.model.geometry.GM_Position;
import org.opengis.cs.CS_CoordinateSystem;

public class GM_Point_Impl extends GM_Object_Impl implements GM_Point {
    private GM_Position position;

    public GM_Point_Impl() {
    }

    public GM_Point_Impl(GM_Position position, CS_CoordinateSystem crs) {
        this.position = position;
        this.crs = crs;
    }

    public double getX() { return position.getX(); }
    public double getY() { return position.getY(); }
    public GM_Position getPosition() { return position; }

    protected GM_Position[] positions() {
        return new GM_Position[] { position };
    }
}
