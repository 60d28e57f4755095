/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import org.deegree.model.geometry.GM_Curve;
import org.deegree.model.geometry.GM_CurveSegment;
import org.deegree.model.geometry.GM_LineString;
import org.deegree.model.geometry.GM_Position;
import org.opengis.cs.CS_CoordinateSystem;

public class GM_Curve_Impl extends GM_Object_Impl implements GM_Curve {
    private GM_CurveSegment[] segments;

    public GM_Curve_Impl() {
    }

    public GM_Curve_Impl(GM_CurveSegment[] segments, CS_CoordinateSystem crs) {
        this.segments = segments;
        this.crs = crs;
    }

    public int getNumberOfCurveSegments() { return segments.length; }
    public GM_CurveSegment getCurveSegmentAt(int index) { return segments[index]; }

    public GM_LineString getAsLineString() {
        return new GM_LineString_Impl(positions());
    }

    protected GM_Position[] positions() {
        GM_Position[][] parts = new GM_Position[segments.length][];
        for (int i = 0; i < segments.length; i++) parts[i] = segments[i].getPositions();
        return concat(parts);
    }
}
