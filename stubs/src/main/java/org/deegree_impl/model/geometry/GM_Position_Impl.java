/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;

import java.io.Serializable;

import org.deegree.model.geometry.GM_Position;

public class GM_Position_Impl implements GM_Position, Serializable {
    private double x;
    private double y;

    public GM_Position_Impl() {
    }

    public GM_Position_Impl(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double[] getAsArray() { return new double[] { x, y }; }

    public String toString() {
        return x + "," + y;
    }
}
