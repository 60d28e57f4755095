/*
 * Resolves an address to a JTS point by sending it to a LocationDataServer and wrapping the
 * returned longitude and latitude in a point tagged with SRID 4326. Nothing is stored between
 * lookups, so each call geocodes again; the type argument is not read.
 */
package org.drarimex.common.gis.feature;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.util.logging.Logger;

import org.drarimex.common.service.gis.LocationDataServer;
import org.drarimex.common.tie.Address;

public class IncidentFeatureGeometryCache implements IGeometryCache{
    
    public final String CONFIGURATION_FILE = "LocationSeverConfig.xml";
    private LocationDataServer geocoder;
    private Address location;
    private Point point;
    private Coordinate coordinate;
    private Logger log;
    private GeometryFactory factory ;
    private int srid =4326;
    
    public IncidentFeatureGeometryCache() 
    {
        log = Logger.getLogger("CMIS");
        factory = new GeometryFactory();
        //Get server settings and wire LocationDataServer
        geocoder = new LocationDataServer(CONFIGURATION_FILE);        

    }
    
    public Geometry findGeometry(String type,Object content)
    {
        log.fine("Looking for address geometry");
        location = (Address) content;
        // The geocoder's result replaces the address passed in; its coordinates become the point.
        location = geocoder.invokeGeocoder(location);
        coordinate = new Coordinate(location.getLongitudeCoordinate(),location.getLatitudeCoordinate());
        point = factory.createPoint(coordinate);
        point.setSRID(srid);
        return (Geometry) point;
    }
    
}
