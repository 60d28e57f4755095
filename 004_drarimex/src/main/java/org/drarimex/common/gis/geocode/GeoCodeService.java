/*
 * Geocodes US addresses through a solviren Exec connection whose server settings come from
 * GeoCoderSeverConfig.xml. The two string-based entry points build an Address and first search a
 * static cache shared by all instances, matching on every field except coordinates. On a miss they
 * call geoCodeAddress(Address), which queries the server and keeps only the first result, and then
 * cache the address only if its coordinates differ from a default Coordinate. The
 * reverse-geocoding methods return an empty Address or null.
 */
package org.drarimex.common.gis.geocode;

import com.solviren.GeoAddress;

import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.MapSeverConfiguration;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.StateCode;

/**
 * A proxy into the Mapquest Geocoder Service.
 */
public class GeoCodeService {

	private Logger log = Logger.getLogger("CMIS");
	private MapSeverConfiguration config;
	private com.solviren.Exec mqConnection;
	/**
	 * Static and shared by every instance; it only grows, and each lookup scans it from the start.
	 */
	private static Vector moCachedAddresses = new Vector();
	
	// Constructor
	public GeoCodeService () {
		mqConnection = new com.solviren.Exec();

		//Get server settings
		config = new MapSeverConfiguration("GeoCoderSeverConfig.xml");
		// Connect to MQ Server
		mqConnection.setServerName(config.getMapServerName());
		mqConnection.setServerPort(config.getMapServerPort());
		mqConnection.setServerPath(config.getMapServerDirectory());
		mqConnection.setPassword(config.getMapServerPassword());

		// The liveness check only logs; a dead server raises nothing here, and later geocode calls
		// log their failure instead.
		if (mqConnection.isAlive()) {
			log.finest("Connection to " + config.getMapServerName() + " is alive");
		}
	}
	/**
	 * Returns a new, empty Address and ignores its input; the two overloads below return null.
	 */
	public Address reverseGeoCode(Address oAddress) {
		return new Address();
	}
	public Address reverseGeoCode(double longitude, double latitude) {
		return null;
	}
	public Address reverseGeoCode(Coordinate oCoordinate) {
		return null;
	}
	public Address geoCodeAddress(
						String street1, 
						String street2, 
						String city, 
						String state,
						String zip) {

		Address localAddress = new Address();
		StateCode oState = new StateCode();
		boolean bFound = false;
		Address oGeoAddress = null;
		Coordinate oCoordinate = null;
		
		// Build the address to look up
		oState.setCode(state);
		localAddress.setAddressLine1(street1);
		localAddress.setAddressLine2(street2);
		localAddress.setCity(city);
		localAddress.setStateCode(oState);
		localAddress.setZip(zip);
		
		// On a hit, findInCache has already copied the cached coordinates onto localAddress, so
		// the next two sets write the same values again.
		oGeoAddress = findInCache(localAddress);
		if (oGeoAddress != null) {
			bFound = true;
			localAddress.setLatitudeCoordinate(oGeoAddress.getLatitudeCoordinate());
			localAddress.setLongitudeCoordinate(oGeoAddress.getLongitudeCoordinate());
		}
		
		if (!bFound) {
			// Calls the Address overload, which returns a default Coordinate rather than null when
			// nothing is found.
			oCoordinate = geoCodeAddress(localAddress);
			localAddress.setLatitudeCoordinate(oCoordinate.getY());
			localAddress.setLongitudeCoordinate(oCoordinate.getX());
			// Add to the cache;
			if (isResolved(oCoordinate)) {
				log.fine("Adding address to cache.");
				// The cached entry is the same object returned to the caller, so later changes
				// made through that reference change the cache too.
				moCachedAddresses.add(localAddress);
			}
		}

		return localAddress;		
	}
	public Address findInCache(Address oAddress) {
		boolean bFound = false;
		Address cachedAddress = null;
		int cachedSize = moCachedAddresses.size();
		int i;
		
		log.fine("Checking for existence of this address in " + cachedSize + " cached records.");
		// The first entry that matches wins, so duplicate entries after it are never reached.
		for (i=0; i<cachedSize; ++i) {
			cachedAddress = (Address)moCachedAddresses.get(i);
			if (cachedAddress.equalsIgnoreCoordinates(oAddress)) {
				bFound = true;
				// Copy the cached coordinates onto the requested address
				oAddress.setLatitudeCoordinate(cachedAddress.getLatitudeCoordinate());
				oAddress.setLongitudeCoordinate(cachedAddress.getLongitudeCoordinate());
				log.fine("Found cached address, using it.");
				break;
			} else {
				// Cleared on each mismatch so that a scan with no match ends with a null result.
				cachedAddress = null;
			}
		} 
		
		if (cachedAddress == null) log.fine("Address not found in cache.");
		return cachedAddress;
	}
	public Coordinate geoCode(
						String street1, 
						String street2, 
						String city, 
						String state,
						String zip) {

		Address localAddress = new Address();
		StateCode oState = new StateCode();
		boolean bFound = false;
		Address oGeoAddress = null;
		Coordinate oCoordinate = null;
		
		// Build the address to look up
		oState.setCode(state);
		localAddress.setAddressLine1(street1);
		localAddress.setAddressLine2(street2);
		localAddress.setCity(city);
		localAddress.setStateCode(oState);
		localAddress.setZip(zip);
				
		oGeoAddress = findInCache(localAddress);
		if (oGeoAddress != null) {
			bFound = true;
			// On a hit the result is built from the cached coordinates, with longitude as X and
			// latitude as Y.
			oCoordinate = new Coordinate();
			localAddress.setLatitudeCoordinate(oGeoAddress.getLatitudeCoordinate());
			localAddress.setLongitudeCoordinate(oGeoAddress.getLongitudeCoordinate());
			oCoordinate.setX(localAddress.getLongitudeCoordinate());
			oCoordinate.setY(localAddress.getLatitudeCoordinate());
		}
		
		if (!bFound) {
			oCoordinate = geoCodeAddress(localAddress);
			localAddress.setLatitudeCoordinate(oCoordinate.getY());
			localAddress.setLongitudeCoordinate(oCoordinate.getX());
			// Add to the cache;
			if (isResolved(oCoordinate)) {
				log.fine("Adding address to cache.");
				// Added only when the geocoder found something. Later requests for this address
				// reuse these coordinates without querying again.
				moCachedAddresses.add(localAddress);
			}
		}
		// On a miss this is whatever geoCodeAddress returned, which may still hold the default
		// values.
		return oCoordinate;

	}
	
	public Coordinate geoCodeAddress(Address oAddress) {
		com.solviren.Address myAddress;
		com.solviren.LocationCollection results;
		com.solviren.GeoAddress result; 
		Coordinate oCoordinate = new Coordinate();

		// Retrieve coordinates from Mapquest Server
		myAddress = new com.solviren.Address();
		myAddress.init();
		String strMQStreet="";
		// A non-null second line is joined with a space, so "12 Main St" and "Apt 4" become "12
		// Main St Apt 4".
		if (oAddress.getAddressLine2() == null ) {
			strMQStreet = oAddress.getAddressLine1();
		} else {
			strMQStreet = oAddress.getAddressLine1() + " " + oAddress.getAddressLine2();
		}
		
		myAddress.setStreet(strMQStreet);
		myAddress.setCity(oAddress.getCity());
		myAddress.setState(oAddress.getStateCode().getCode());
		myAddress.setPostalCode(oAddress.getZip());
		// Country is always set to US, whatever the address holds.
		myAddress.setCountry("US");

		results = new com.solviren.LocationCollection();

		log.finest("************* Geocoding address ************* ");
		log.finest("\tStreet1: \t" + oAddress.getAddressLine1());
		log.finest("\tStreet2: \t" + oAddress.getAddressLine2());
		log.finest("\tCity2: \t\t" + oAddress.getCity());
		log.finest("\tState: \t\t" + oAddress.getStateCode().getCode());
		log.finest("\tZip: \t\t" + oAddress.getZip());
	
		try { 
			// A failed call is only logged; results then stays empty and the zero-result branch
			// below runs.
			mqConnection.geocode(myAddress,results); 
		} catch (Exception e) { 
			log.severe("Geocoding attempt failed. Exception: " + e);
		}
		result = new com.solviren.GeoAddress();
		// With no results the method returns the default Coordinate, which isResolved treats as
		// not found.
		if (results.getSize() == 0) {
			log.warning("Geocoding attempt produced no results.");
		}else if (results.getSize() == 1) {
			try {
				result = (GeoAddress)results.getAt(0);
				log.finest("Geocoding attempt sucessful! Result Code: " + result.getResultCode().toString());
				oCoordinate = new Coordinate(result.getLatLng().getLongitude(),result.getLatLng().getLatitude());
			} catch (Exception e) {
				log.severe("Attempt to retrieve geocoding result failed. Exception: " + e);
			}
		}else {
			try {
				result = (GeoAddress)results.getAt(0);
				log.info("Geocoding attempt produced multiple results. " + 
								 "Program is taking only the first result. " +
								 "Result Code: " + result.getResultCode().toString() );
				oCoordinate = new Coordinate(result.getLatLng().getLongitude(),result.getLatLng().getLatitude());
			} catch (Exception e) {
				log.severe("Attempt to retrieve geocoding result failed. Exception: " + e);
			}
		}
		return oCoordinate;		
	}
	
	/**
	 * Treats a coordinate as found when either axis differs from a freshly built Coordinate, so a
	 * genuine result equal to those default values is treated as not found.
	 */
	private static boolean isResolved(Coordinate oCoordinate) {
		Coordinate oNone = new Coordinate();
		return oCoordinate.getX() != oNone.getX() || oCoordinate.getY() != oNone.getY();
	}

}//Endof GeoCodeService
