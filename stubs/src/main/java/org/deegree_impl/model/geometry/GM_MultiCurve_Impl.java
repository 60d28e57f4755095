/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import org.deegree.model.geometry.GM_Curve;
import org.deegree.model.geometry.GM_MultiCurve;
import org.deegree.model.geometry.GM_Position;
import org.opengis.cs.CS_CoordinateSystem;

public class GM_MultiCurve_Impl extends GM_Object_Impl implements GM_MultiCurve {
    private GM_Curve[] curves;

    public GM_MultiCurve_Impl() {
    }

    public GM_MultiCurve_Impl(GM_Curve[] curves, CS_CoordinateSystem crs) {
        this.curves = curves;
        this.crs = crs;
    }

    public GM_Curve[] getAllCurves() { return curves; }

    protected GM_Position[] positions() {
        GM_Position[][] parts = new GM_Position[curves.length][];
        for (int i = 0; i < curves.length; i++) parts[i] = ((GM_Curve_Impl) curves[i]).positions();
        return concat(parts);
    }
}
