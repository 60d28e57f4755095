/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import java.io.Serializable;

import org.deegree.model.geometry.GM_Envelope;
import org.deegree.model.geometry.GM_Object;
import org.deegree.model.geometry.GM_Position;
import org.opengis.cs.CS_CoordinateSystem;

/** Common part of the geometries: the reference system and the box around all positions. */
public abstract class GM_Object_Impl implements GM_Object, Serializable {
    protected CS_CoordinateSystem crs;

    /** Every position of the geometry. */
    protected abstract GM_Position[] positions();

    public CS_CoordinateSystem getCoordinateSystem() {
        return crs;
    }

    public GM_Envelope getEnvelope() {
        GM_Position[] p = positions();
        double minx = Double.MAX_VALUE, miny = Double.MAX_VALUE, maxx = -Double.MAX_VALUE, maxy = -Double.MAX_VALUE;
        for (int i = 0; i < p.length; i++) {
            minx = Math.min(minx, p[i].getX());
            miny = Math.min(miny, p[i].getY());
            maxx = Math.max(maxx, p[i].getX());
            maxy = Math.max(maxy, p[i].getY());
        }
        return new GM_Envelope_Impl(minx, miny, maxx, maxy);
    }

    static GM_Position[] concat(GM_Position[][] parts) {
        int n = 0;
        for (int i = 0; i < parts.length; i++) n += parts[i].length;
        GM_Position[] all = new GM_Position[n];
        n = 0;
        for (int i = 0; i < parts.length; i++) {
            System.arraycopy(parts[i], 0, all, n, parts[i].length);
            n += parts[i].length;
        }
        return all;
    }
}
