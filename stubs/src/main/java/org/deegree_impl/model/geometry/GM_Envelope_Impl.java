/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import java.io.Serializable;

import org.deegree.model.geometry.GM_Envelope;
import org.deegree.model.geometry.GM_Position;

public class GM_Envelope_Impl implements GM_Envelope, Serializable {
    private GM_Position min;
    private GM_Position max;

    public GM_Envelope_Impl() {
    }

    /** The corners are ordered, so any two opposite corners may be given. */
    public GM_Envelope_Impl(double x1, double y1, double x2, double y2) {
        min = new GM_Position_Impl(Math.min(x1, x2), Math.min(y1, y2));
        max = new GM_Position_Impl(Math.max(x1, x2), Math.max(y1, y2));
    }

    public GM_Position getMin() { return min; }
    public GM_Position getMax() { return max; }
    public double getWidth() { return max.getX() - min.getX(); }
    public double getHeight() { return max.getY() - min.getY(); }

    public boolean intersects(GM_Envelope o) {
        return !(o.getMin().getX() > max.getX() || o.getMax().getX() < min.getX()
                || o.getMin().getY() > max.getY() || o.getMax().getY() < min.getY());
    }

    public String toString() {
        return "min = " + min + " max = " + max;
    }
}
