/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.pt;

/** A latitude: formatted with N for north and S for south. */
public class Latitude extends Angle {
    public Latitude(double theta) {
        super(theta);
    }
}
