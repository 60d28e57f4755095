/*
 * Turns an incident's primary sites into feature rows for a map layer. A caller sets the incident
 * with setSourceContent and a geometry cache with setGeometryCache, then calls
 * buildFeatureCollection and reads the rows from getRecords. Each primary site gets a point,
 * either from its stored coordinates or, when both are zero, from the cache. The point is passed
 * to createNewFeature through the shared geometries list, and createNewFeature joins it with
 * incident-wide fields into one fixed-order row. Rows pile up across calls because the data list
 * is never cleared, and a site that fails is logged and skipped while the rest go on.
 */
package org.drarimex.common.gis.feature;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentSite;

public class IncidentFeatureBuilder implements IFeatureBuilder{


    /**
     * Each entry is a 14-value List in column order; consumers read the values by position.
     */
    private ArrayList data;
    /**
     * Scratch list that carries the current site's point from buildFeatureCollection into
     * createNewFeature.
     */
    private ArrayList geometries ;
    private GeometryFactory factory;
    private Logger log = Logger.getLogger("CMIS");
    private IncidentInfo incident;
    private IGeometryCache geometryCache;
    public IncidentFeatureBuilder()
    {
        factory = new GeometryFactory();
        data = new ArrayList();
        geometries = new ArrayList();
    }
    /**
     * Only primary sites produce records. The geometries list is reset for each site, so each
     * record's geometry holds only that site's point.
     */
    public void buildFeatureCollection()
    {
        ArrayList sites =  incident.getIncidentSites();
        IncidentSite site = null;
        Point point=null;
        Coordinate coord = null;
        Address loc = null;

        // A null site list leaves the records unchanged, and an empty one adds nothing.
        if (sites == null) return;

        for (int i = 0; i < sites.size(); i++)
        {
                site = (IncidentSite) sites.get(i);
                if (site.isPrimarySite() )
                {
                    loc = site.getAddress();

                    // No stored coordinates: resolve the address through the geometry cache
                    if (loc.getLatitudeCoordinate() == 0 && loc.getLongitudeCoordinate() == 0)
                    {
                        // Both coordinates must be exactly zero to count as missing, so a point
                        // with only one zero axis is still used as stored.
                        point = (Point) geometryCache.findGeometry("address",loc);
                    }
                    else
                    {
                        // JTS takes x then y, so longitude goes first.
                        coord = new Coordinate(loc.getLongitudeCoordinate(), loc.getLatitudeCoordinate());
                        point = factory.createPoint(coord);

                     }
                        geometries.clear();
                        if (point != null) geometries.add(point);
                        createNewFeature(site.getId());
                  }
        }
    }
    public Collection getRecords()
    {
        return data;
    }
    public void setSourceContent(Object oContentSource)
    {
        incident = (IncidentInfo)oContentSource;
    }
    public void setGeometryCache(IGeometryCache oGeometryCache)
    {
        this.geometryCache = oGeometryCache;
    }
    protected void createNewFeature(long id)
    {
        try
        {
                    // Every field except the site id and geometry comes from the incident, so rows
                    // from one incident differ only in those two.
                    Long incidentId = new Long(incident.getId());
                    Long cogId = new Long(incident.getOwningCogId());
                    String cogName = incident.getCogName();
                    if (cogName == null) cogName ="  ";
                    String feature_class_name = incident.getType().getName();
                    String feature_name = "Incident";
                    String title = incident.getName() + " " + incident.getStatus().getName(); 
                    String desc = incident.getCategory().getName();
                    // The two plot flags are stored as 1 or 0 rather than booleans.
                    Integer myMap = (incident.isPlottableOnMyMap()==true)?new Integer(1):new Integer(0);
                    Integer NSM = (incident.isPlottableOnNSM()==true)?new Integer(1):new Integer(0);
                    Timestamp creation = incident.getDate();
                    // Deletion date is three months after creation
                    GregorianCalendar cal = new GregorianCalendar();
                    // A null creation date throws here; the catch below logs it and the row is
                    // dropped.
                    cal.setTime(creation);
                    // Adding months clamps the day to the end of a shorter month, so day 31 plus
                    // three months lands on day 30 when that month has 30 days.
                    cal.add(GregorianCalendar.MONTH,3);
                    Timestamp deletion = new Timestamp(cal.getTime().getTime());

                    Long version_number = new Long(incident.getVersionNumber());
                    if (geometries.size() > 0){
                        // With the single point in the list, buildGeometry yields that point; SRID
                        // 4326 is then set on it.
                        Geometry geom = factory.buildGeometry(geometries);
                        geom.setSRID(4326);
                        Object[] data_fields = {new Long(id), incidentId, cogId, cogName, feature_class_name, feature_name, title, desc, myMap, NSM, creation, deletion,version_number, geom};
                        this.data.add(Arrays.asList(data_fields));
                    } else {
                        log.finest("No feature created for " + feature_class_name + " because geometry is null");
                    }
       }
       catch (Exception e)
       {
          log.severe(" Error in creating feature for incident site " + id + " " + e.toString());
       }
    }
}
