/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.pt;

/** A longitude: formatted with E for east and W for west. */
public class Longitude extends Angle {
    public Longitude(double theta) {
        super(theta);
    }
}
