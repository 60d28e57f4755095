/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.geometry;

public interface GM_Curve extends GM_Object {
    int getNumberOfCurveSegments();
    GM_CurveSegment getCurveSegmentAt(int index);
    /** All segments joined into one line string. */
    GM_LineString getAsLineString();
}
