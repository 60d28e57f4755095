/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.geometry;

public interface GM_Point extends GM_Object {
    double getX();
    double getY();
    GM_Position getPosition();
}
