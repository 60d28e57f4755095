/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.geometry;

public interface GM_LineString extends GM_CurveSegment {
}
