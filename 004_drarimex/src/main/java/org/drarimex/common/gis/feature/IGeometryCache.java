package org.drarimex.common.gis.feature;

import com.vividsolutions.jts.geom.Geometry;

/**
 * Interface to local geometry cache to look for geometries
 * based on key and value pairs
 *
 */
public interface IGeometryCache {

	/**
	 * Returns null when nothing matches. The value type depends on the implementation and key, for
	 * example a String code or an Address.
	 */
	Geometry findGeometry(String key, Object value);
}
