/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.geometry;

/** A direct position. */
public interface GM_Position {
    double getX();
    double getY();
    double[] getAsArray();
}
