/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import java.io.Serializable;

import org.deegree.model.geometry.GM_LineString;
import org.deegree.model.geometry.GM_Position;

public class GM_LineString_Impl implements GM_LineString, Serializable {
    private GM_Position[] positions;

    public GM_LineString_Impl() {
    }

    public GM_LineString_Impl(GM_Position[] positions) {
        this.positions = positions;
    }

    public int getNumberOfPoints() { return positions.length; }
    public GM_Position getPositionAt(int index) { return positions[index]; }
    public GM_Position[] getPositions() { return positions; }
}
