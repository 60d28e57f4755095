package org.drarimex.common.service.feature;

import java.net.URL;

import org.drarimex.common.service.feature.msg.GetFeatureRequestMsg;
import org.drarimex.common.service.feature.msg.GetFeatureResponseMsg;
import org.deegree.model.feature.FeatureType;
import org.opengis.cs.CS_CoordinateSystem;

/**
 * Contract for a server that answers GetFeature requests from a configured set of feature types
 * and builds their types and coordinate systems by name.
 */
public interface FeatureDataServer {
	/**
	 * Create the specified feature type using a predetermined schema
	 * 
	 * @param featureTypeName
	 *            name of the featureType to be returned
	 * @return the featureType based on the specified featureTypeName
	 * 
	 */
	public FeatureType createFeatureType(final String featureTypeName);

	/**
	 * Create the coordinate system with the given name.
	 * 
	 * @param coordinateSystem
	 *            name of the Coordinate System
	 * @return the coordinate system
	 * 
	 */
	public CS_CoordinateSystem createCoordinateSystem(String coordinateSystem);


	/**
	 * Access the specified feature and return the feature collection based on
	 * the query defined by the inputs
	 * 
	 * @param request
	 *            The request message
	 * @return the result of the query encapusalted in a GetFeatureResponseMsg
	 * 
	 */
	public GetFeatureResponseMsg getFeature(final GetFeatureRequestMsg request);
	
	
	/**
	 * Load the configuration file
	 */
	public void configure (URL configURL);
}
