/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.geometry;

/** A polygon: an exterior ring and its holes. */
public interface GM_SurfacePatch {
    GM_Position[] getExteriorRing();
    GM_Position[][] getInteriorRings();
}
