package org.drarimex.common.gis.feature;

import com.vividsolutions.jts.geom.Geometry;

import org.drarimex.common.tie.Address;

/**
 * This default geometry cache looks up geometries on a key and value pair
 * from several different sources. The geometries may be Points or polygons, i.e.
 * anything you find in the database. This class does NOT cache geometries. 
 * 
 */
public class DefaultGeometryCache implements IGeometryCache {

	private IGeometryCache addressCache;
	private IGeometryCache geocodeCache;
	
	/**
	 * Each instance builds its own delegate caches. The geocode cache reads its configuration file
	 * on construction.
	 */
	public DefaultGeometryCache(){
	    addressCache = new IncidentFeatureGeometryCache();
		geocodeCache = new AlertFeatureGeometryCache();
	}
	/**
	 * Look up geometry by code name and code value
	 * @param codeName
	 * @param codeValue
	 * @return geometry the cached geometry
	 */
	public Geometry findGeometry( String codeName, Object codeValue ){
		Geometry geometry = null;
	    String key = null;
		// normalize key
		if( codeName != null )
		  key = codeName.trim().toUpperCase();		
        // A null name goes to the geocode cache, which substitutes its configured default key.
        if(key == null){
        	// try geocode first		  
		    geometry = geocodeCache.findGeometry(key, codeValue);
        }
        else if( key.equalsIgnoreCase("ADDRESS")  ){
        	// try incident service table first
        	  geometry = addressCache.findGeometry(key, codeValue);
	    }
	    else if( key.startsWith("ZIP") || key.startsWith("POSTAL") ){

        		  // try a combination of geocode and incident table
            	 key = "ADDRESS";
		         // A ZIP or postal value must be a String. It is wrapped as an Address zip and
		         // resolved through the ADDRESS branch by recursion.
		         Address address = new Address();
		         address.setZip((String)codeValue);
	        	 geometry = findGeometry(key, address);
	    }else{
		    // try geocode first		  
		    geometry = geocodeCache.findGeometry(key, codeValue);
	    }
        return geometry;
	}
}
