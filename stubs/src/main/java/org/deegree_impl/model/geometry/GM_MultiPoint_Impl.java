/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import org.deegree.model.geometry.GM_MultiPoint;
import org.deegree.model.geometry.GM_Point;
import org.deegree.model.geometry.GM_Position;
import org.opengis.cs.CS_CoordinateSystem;

public class GM_MultiPoint_Impl extends GM_Object_Impl implements GM_MultiPoint {
    private GM_Point[] points;

    public GM_MultiPoint_Impl() {
    }

    public GM_MultiPoint_Impl(GM_Point[] points, CS_CoordinateSystem crs) {
        this.points = points;
        this.crs = crs;
    }

    public GM_Point[] getAllPoints() { return points; }

    protected GM_Position[] positions() {
        GM_Position[] p = new GM_Position[points.length];
        for (int i = 0; i < p.length; i++) p[i] = points[i].getPosition();
        return p;
    }
}
