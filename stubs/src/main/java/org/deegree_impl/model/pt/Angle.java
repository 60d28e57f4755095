/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.pt;

import java.io.Serializable;

/** An angle in decimal degrees. */
public class Angle implements Serializable {
    protected final double theta;

    public Angle(double theta) {
        this.theta = theta;
    }

    public double degrees() {
        return theta;
    }

    /** Degrees, minutes and seconds, e.g. 38°51'00.00". */
    public String toString() {
        return new AngleFormat("D\u00b0MM'SS.ss\"").format(this);
    }
}
