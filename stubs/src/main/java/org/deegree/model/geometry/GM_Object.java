/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree.model.geometry;

import org.opengis.cs.CS_CoordinateSystem;

/** A geometry with its bounding box and reference system. */
public interface GM_Object {
    GM_Envelope getEnvelope();
    CS_CoordinateSystem getCoordinateSystem();
}
