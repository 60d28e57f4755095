/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.geometry;

/** A piece of a curve through a list of positions. */
public interface GM_CurveSegment {
    int getNumberOfPoints();
    GM_Position getPositionAt(int index);
    GM_Position[] getPositions();
}
