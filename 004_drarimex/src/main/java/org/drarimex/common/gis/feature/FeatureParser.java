/*
 * Holds feature builders and, on constructFeatures, asks each one in insertion order to build its
 * feature collection.
 */
package org.drarimex.common.gis.feature;

import java.util.ArrayList;
import java.util.Iterator;

public class FeatureParser {

	ArrayList builders;
	
	public FeatureParser(){
		builders = new ArrayList();
	}
	
	public FeatureParser( IFeatureBuilder builder ){
		this();
		builders.add(builder);
	}
	
	/**
	 * Builders are only triggered; their records are read through each builder's getRecords.
	 */
	public void constructFeatures(){
		Iterator iterator = builders.iterator();
		IFeatureBuilder builder = null;
		while( iterator.hasNext() ){
    		builder = (IFeatureBuilder)iterator.next();
    		builder.buildFeatureCollection();
    	}
	}

}
