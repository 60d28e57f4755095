package org.drarimex.common.gis.feature;

import java.util.Collection;

/**
 * The IFeatureBuilder contains methods to create feature collections
 * based on a collection of bean java objects and to transform a 
 * feature collection to a data set.
 */
public interface IFeatureBuilder {

	/**
	 * Builds a feature collection from the specified content
	 */
	 void buildFeatureCollection();
	
	/**
	 * source content can be a single bean, a resultset or a collection
	 * @param content
	 */
	 void setSourceContent( Object content );
	
	/**
	 * Get the records used to populate a feature collection
	 * @return records a collection of records
	 */
	Collection getRecords();
	
	/**
	 * Sets geometry cache for feature builder
	 * @param cache
	 */
	void setGeometryCache(IGeometryCache cache);
}
