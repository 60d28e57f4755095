/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import org.deegree.model.geometry.GM_Position;
import org.deegree.model.geometry.GM_Surface;
import org.deegree.model.geometry.GM_SurfacePatch;
import org.opengis.cs.CS_CoordinateSystem;

public class GM_Surface_Impl extends GM_Object_Impl implements GM_Surface {
    private GM_SurfacePatch[] patches;

    public GM_Surface_Impl() {
    }

    public GM_Surface_Impl(GM_SurfacePatch[] patches, CS_CoordinateSystem crs) {
        this.patches = patches;
        this.crs = crs;
    }

    public int getNumberOfSurfacePatches() { return patches.length; }
    public GM_SurfacePatch getSurfacePatchAt(int index) { return patches[index]; }

    protected GM_Position[] positions() {
        GM_Position[][] parts = new GM_Position[patches.length][];
        for (int i = 0; i < patches.length; i++) parts[i] = patches[i].getExteriorRing();
        return concat(parts);
    }
}
