/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import java.io.Serializable;

import org.deegree.model.geometry.GM_Position;
import org.deegree.model.geometry.GM_SurfacePatch;

public class GM_SurfacePatch_Impl implements GM_SurfacePatch, Serializable {
    private GM_Position[] exterior;
    private GM_Position[][] interior;

    public GM_SurfacePatch_Impl() {
    }

    public GM_SurfacePatch_Impl(GM_Position[] exterior, GM_Position[][] interior) {
        this.exterior = exterior;
        this.interior = (interior == null) ? new GM_Position[0][] : interior;
    }

    public GM_Position[] getExteriorRing() { return exterior; }
    public GM_Position[][] getInteriorRings() { return interior; }
}
