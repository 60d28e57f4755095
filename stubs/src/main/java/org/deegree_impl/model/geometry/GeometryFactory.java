/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import org.deegree.model.geometry.GM_Envelope;
import org.deegree.model.geometry.GM_Point;
import org.deegree.model.geometry.GM_Position;
import org.opengis.cs.CS_CoordinateSystem;

/** Creates the geometries. */
public class GeometryFactory {

    public GeometryFactory() {
    }

    /** The corners may be given in any order. */
    public static GM_Envelope createGM_Envelope(double minx, double miny, double maxx, double maxy) {
        return new GM_Envelope_Impl(minx, miny, maxx, maxy);
    }

    public static GM_Position createGM_Position(double x, double y) {
        return new GM_Position_Impl(x, y);
    }

    public static GM_Point createGM_Point(double x, double y, CS_CoordinateSystem crs) {
        return new GM_Point_Impl(new GM_Position_Impl(x, y), crs);
    }
}
