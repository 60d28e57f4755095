/* Stand-in for the OpenGIS coordinate system interface of deegree 1 (not served): only the members the project calls. */
package org.opengis.cs;

/** A coordinate reference system, known by its name such as EPSG:4326. */
public interface CS_CoordinateSystem {
    String getName();
}
