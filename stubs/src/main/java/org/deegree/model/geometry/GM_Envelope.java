/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.geometry;

/** A bounding box from its minimum to its maximum corner. */
public interface GM_Envelope {
    GM_Position getMin();
    GM_Position getMax();
    double getWidth();
    double getHeight();
    boolean intersects(GM_Envelope other);
}
