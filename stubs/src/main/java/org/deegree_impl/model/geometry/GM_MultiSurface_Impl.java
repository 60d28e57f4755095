/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import org.deegree.model.geometry.GM_MultiSurface;
import org.deegree.model.geometry.GM_Position;
import org.deegree.model.geometry.GM_Surface;
import org.opengis.cs.CS_CoordinateSystem;

public class GM_MultiSurface_Impl extends GM_Object_Impl implements GM_MultiSurface {
    private GM_Surface[] surfaces;

    public GM_MultiSurface_Impl() {
    }

    public GM_MultiSurface_Impl(GM_Surface[] surfaces, CS_CoordinateSystem crs) {
        this.surfaces = surfaces;
        this.crs = crs;
    }

    public GM_Surface[] getAllSurfaces() { return surfaces; }

    protected GM_Position[] positions() {
        GM_Position[][] parts = new GM_Position[surfaces.length][];
        for (int i = 0; i < surfaces.length; i++) parts[i] = ((GM_Surface_Impl) surfaces[i]).positions();
        return concat(parts);
    }
}
