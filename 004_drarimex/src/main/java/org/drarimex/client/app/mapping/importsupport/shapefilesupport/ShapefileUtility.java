/*
 * Opens a shapefile through the deegree library, picks the records whose geometry falls in a query
 * rectangle, and turns each record's first geometry into CMIS points, polylines or polygons. Each
 * converted shape carries the GML export of the feature it came from. getShapes keeps a rough
 * count of how many bytes of coordinates it has imported and stops taking records once that count
 * reaches the configured limit in kilobytes. The shapeX2CMIS_X converters can also be called
 * alone, and shapeFeature2CMIS_Shape picks among them by geometry type.
 */
package org.drarimex.client.app.mapping.importsupport.shapefilesupport;

import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.CMIS_Polygon;
import org.drarimex.client.app.mapping.CMIS_Polyline;
import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.exceptions.MapClientException;
import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.geometry.GM_Curve;
import org.deegree.model.geometry.GM_CurveSegment;
import org.deegree.model.geometry.GM_Envelope;
import org.deegree.model.geometry.GM_MultiCurve;
import org.deegree.model.geometry.GM_MultiPoint;
import org.deegree.model.geometry.GM_MultiSurface;
import org.deegree.model.geometry.GM_Object;
import org.deegree.model.geometry.GM_Point;
import org.deegree.model.geometry.GM_Position;
import org.deegree.model.geometry.GM_Surface;
import org.deegree_impl.io.shpapi.ShapeFile;
import org.deegree_impl.model.feature.FeatureFactory;
import org.deegree_impl.model.feature.GMLFeatureAdapter;
import org.deegree_impl.model.geometry.GeometryFactory;

public class ShapefileUtility {

    /**
     * Opened by the constructor; every record lookup and count goes through this reader.
     */
    private ShapeFile sf;

    private Rectangle2D.Double constraint;

    private String filename;
    private double upperLeftX; //minx
    private double upperLeftY; //maxy
    private double lowerRightX; //maxx
    private double lowerRightY; //miny

    private double widthOfRec; //(width) maxx - minX;
    private double heightOfRec; //(height) maxy - minY;



    private Polygon workingPolygon;

    /**
     * Measured in kilobytes; getShapes multiplies it by 1024 to get its byte budget.
     */
    private long importFileSizeLimit;



    /**
     * Throws if the shapefile cannot be opened. The default limit of 100 KB gives a budget of
     * 102,400 bytes.
     */
    public ShapefileUtility(String filename) throws Exception
    {
         sf=new ShapeFile(filename);
         this.filename = filename;
         workingPolygon = new Polygon();

        setImportFileSizeLimit(100);
     }


        /**
         * The two corners are in map coordinates, with upperLeft holding the minimum x and maximum
         * y. The method returns the converted shapes in record order and may stop early once the
         * size budget is used up.
         */
        public ArrayList getShapes(Coordinate upperLeft, Coordinate lowerRight) throws Exception
        {

            Logger logger = Logger.getLogger("CMIS");

            ArrayList geometries = new java.util.ArrayList();
            // A coordinate pair is counted as two 8-byte doubles, so this is only an estimate of
            // the data imported.
            double rough_byte_count_of_doubles_xy = 16.0;
            double rough_byte_count_of_all_coordinate_X_Ys_imported = 0.0;

            //get configuration param of max import file size (in K bytes)
            double max_variable_for_testing = ( getImportFileSizeLimit() *1024);

            //build small bbox.
            GeometryFactory geo = new GeometryFactory();
            // The envelope is built in minx, miny, maxx, maxy order, so the upper-left corner
            // supplies the minimum x and the maximum y.
            GM_Envelope smallBbox = geo.createGM_Envelope(upperLeft.getX(), lowerRight.getY(), lowerRight.getX(), upperLeft.getY());

            // When no record lies in the box, the result is null and an empty list is returned.
            int[] geoRecords = sf.getGeoNumbersByRect(smallBbox);
            if (geoRecords != null)
            {
                logger.finest("Found "+geoRecords.length+" of "+getNumberOfRecords()+" shape file records within the area of intrest");
                for (int i=0; i< geoRecords.length; i++)
                {
                    //testing for data imported
                    if (rough_byte_count_of_all_coordinate_X_Ys_imported < max_variable_for_testing)
                    {
                        Feature feature = sf.getFeatureByRecNo(geoRecords[i]);

                        //adds the feature into a featureCollection
                        FeatureCollection fColl = FeatureFactory.createFeatureCollection("dummy", 0);
                        fColl.appendFeature(feature);

                        //exports the feature Collection to a byteArrayOutputStream
                        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                        GMLFeatureAdapter.export(fColl, bStream);
                        bStream.close();

                        // The stream is turned into a string using the platform's default charset.
                        String xmlstream = bStream.toString();

                        feature.getGeometryProperties();


                        // These are the shapefile type codes for point, polyline and polygon.
                        // Records of any other type add nothing and count no bytes.
                        switch(sf.getShapeTypeByRecNo(geoRecords[i]))
                        {
                            case 1: // point
                            {

                                CMIS_Point[] points = shapePoint2CMIS_Point(feature);
                                if (points != null)
                                {
                                    for (int j=0; j<points.length; j++)
                                    {
                                        //adding up the bytes imported
                                        CMIS_Point point = points[j];
                                        rough_byte_count_of_all_coordinate_X_Ys_imported = rough_byte_count_of_all_coordinate_X_Ys_imported + (rough_byte_count_of_doubles_xy * point.getCoordinates().size());


                                        // Every shape split out of one record receives the same
                                        // GML string.
                                        point.setGML(xmlstream);
                                        geometries.add(point);
                                    }
                                }
                                break;
                            }
                            case 3: // polyline
                            {

                                CMIS_Polyline[] polylines = shapePolyline2CMIS_Polyline(feature);
                                if (polylines != null)
                                for (int j=0; j<polylines.length; j++)
                                {

                                    //adding up the bytes imported
                                    CMIS_Polyline polyline = polylines[j];
                                    rough_byte_count_of_all_coordinate_X_Ys_imported = rough_byte_count_of_all_coordinate_X_Ys_imported + (rough_byte_count_of_doubles_xy * polyline.getCoordinates().size());


                                    polyline.setGML(xmlstream);
                                    geometries.add(polyline);
                                }
                                break;
                            }
                            case 5: // polygon
                            {
                                CMIS_Polygon[] polygons = shapePolygon2CMIS_Polygon(feature);
                                if(polygons != null)
                                    for (int j=0; j<polygons.length; j++)
                                    {
                                        //adding up the bytes imported
                                    CMIS_Polygon polygon = polygons[j];
                                    rough_byte_count_of_all_coordinate_X_Ys_imported = rough_byte_count_of_all_coordinate_X_Ys_imported + (rough_byte_count_of_doubles_xy * polygon.getCoordinates().size());


                                       polygon.setGML(xmlstream);
                                    geometries.add(polygon);
                                    }
                                break;

                            }
                            }
                    }
                    else
                    {
                        // Returns what has been collected so far. Dividing the byte count by 16
                        // turns it back into an approximate number of coordinate pairs for the
                        // log.
                        logger.finest("Eary termination of shape file import because maximum size limit reached or exceeded");
                        logger.finest("Layer size limit set to "+getImportFileSizeLimit()+" KB's. "+(rough_byte_count_of_all_coordinate_X_Ys_imported/1024)+" KB's from was imported from "+filename+". A approximate total of "+(rough_byte_count_of_all_coordinate_X_Ys_imported/16)+" x y coordinate pairs will be added to the database");
                        return geometries;
                    }
                }
            }
            return geometries;
}





    /**
     * Checks only the runtime type of the feature's first geometry. It returns null when there is
     * no geometry or the type is not a point, curve or surface kind.
     */
    public CMIS_Shape[] shapeFeature2CMIS_Shape (Feature feature) throws MapClientException
    {
        CMIS_Shape[] shapes = null;
        try
        {
            GM_Object[] gm_objects = feature.getGeometryProperties();
            if (gm_objects != null && gm_objects.length > 0 && gm_objects[0] !=null )
            {
                if (gm_objects[0] instanceof GM_Point || gm_objects[0] instanceof GM_MultiPoint)
                {
                    shapes = shapePoint2CMIS_Point(feature);

                }
                else if (gm_objects[0] instanceof GM_Curve || gm_objects[0] instanceof GM_MultiCurve)
                {
                    shapes = shapePolyline2CMIS_Polyline(feature);

                }
                else if (gm_objects[0] instanceof GM_Surface || gm_objects[0] instanceof GM_MultiSurface)
                {
                    shapes = shapePolygon2CMIS_Polygon(feature);
                }


            }
        } catch (Exception e)
        {
            // Any failure from the converters or from deegree is reported as a MapClientException
            // with a fixed message.
            throw new MapClientException("Error while converting shape feature to CMIS Feature");
        }
       return shapes;
    }


/*
-------------------------------------------------------------------
-------------------------POINTS------------------------------------
-------------------------------------------------------------------
 */

    public CMIS_Point[] shapePoint2CMIS_Point(Feature feature) throws MapClientException
    {
        // A single point gives a one-element array, and a multipoint gives one CMIS_Point per
        // member. Any other geometry gives null.
        CMIS_Point[] points = null;
        try
        {

            GM_Object[] gm_objects = feature.getGeometryProperties();
            if (gm_objects != null && gm_objects.length >0 && gm_objects[0] !=null )
                if (gm_objects[0] instanceof GM_Point)
                {
                    GM_Point gm_point = (GM_Point) gm_objects[0];
                    points = new CMIS_Point[1];
                    points[0] = new CMIS_Point(new Coordinate(gm_point.getX(),gm_point.getY()));
                }else if (gm_objects[0] instanceof GM_MultiPoint)
                {
                    GM_MultiPoint gm_multpoint = (GM_MultiPoint) gm_objects[0];
                    GM_Point[] gm_points = gm_multpoint.getAllPoints();
                    // For example, a multipoint of three points gives an array of length three in
                    // member order.
                    points = new CMIS_Point[gm_points.length];
                        for (int i=0; i<gm_points.length; i++)
                                points[i] = new CMIS_Point(new Coordinate(gm_points[i].getX(),gm_points[i].getY()));

                }

            } catch (Exception e)
            {
                throw new MapClientException("Error occured while converting Shape point feature to CMIS_Point");

            }
            //return all points in this array
            return points;


    }

/*
-------------------------------------------------------------------
-------------------------POLYLINE----------------------------------
-------------------------------------------------------------------
 */

    public CMIS_Polyline[] shapePolyline2CMIS_Polyline (Feature feature) throws MapClientException
    {

        // A single curve gives one polyline per curve segment, while a multicurve gives one
        // polyline per member curve. Any other geometry gives null.
        CMIS_Polyline[] polylines = null;

        try
        {
            GM_Object[] gm_objects = feature.getGeometryProperties();
            if (gm_objects != null && gm_objects.length >0 && gm_objects[0] !=null)
            {
                if (gm_objects[0] instanceof GM_Curve)

                {
                    GM_Curve gm_polyline = (GM_Curve) gm_objects[0];
                    gm_polyline.getAsLineString();
                    int numCurveSegments = gm_polyline.getNumberOfCurveSegments();
                    // A curve with two segments becomes two separate polylines, each holding only
                    // that segment's positions.
                    polylines = new CMIS_Polyline[numCurveSegments];
                    //get the collection of curveSegments
                    for (int i=0; i<numCurveSegments; i++)
                    {
                        GM_CurveSegment curveSeg = gm_polyline.getCurveSegmentAt(i);
                        int numPos = curveSeg.getNumberOfPoints();
                        ArrayList gm_positions = new ArrayList();
                        //get the collection of points-->pos & convert to coordinates
                        for (int j=0; j<numPos; j++)
                        {
                            //getting the x&y coords from each point in the
                            // positions array
                            double x = curveSeg.getPositionAt(j).getX();
                            double y = curveSeg.getPositionAt(j).getY();
                            gm_positions.add(new Coordinate(x,y));
                        }
                        new CMIS_Polyline(gm_positions);
                        polylines[i] = new CMIS_Polyline(gm_positions);
                    }
                }

                else
                    if (gm_objects[0] instanceof GM_MultiCurve)
                        {
                            GM_MultiCurve gm_polyline = (GM_MultiCurve) gm_objects[0];
                            GM_Curve[] gm_curves = gm_polyline.getAllCurves();

                            polylines = new CMIS_Polyline[gm_curves.length];
                            for (int i=0; i<gm_curves.length; i++)
                            {
                                GM_Curve curve = gm_curves[i];
                                // Here the curve's positions come from its line-string form, so
                                // all of its segments go into one polyline.
                                GM_Position[] gm_positions = curve.getAsLineString().getPositions();
                                ArrayList coord_positions = new ArrayList();

                                for (int j=0; j<gm_positions.length; j++)
                                {
                                        coord_positions.add(new Coordinate(gm_positions[j].getX(),gm_positions[j].getY()));
                                }
                                polylines[i] = new CMIS_Polyline(coord_positions);
                            }
                        }
            }
        } catch (Exception e)
        {
            throw new MapClientException("Error while converting shape polyline feature to CMIS_Polyline");
        }
        return polylines;
    }

/*
-------------------------------------------------------------------
-------------------------POLYGON-----------------------------------
-------------------------------------------------------------------

 */
    public CMIS_Polygon[] shapePolygon2CMIS_Polygon (Feature feature) throws MapClientException
    {
        // A single surface gives one polygon per surface patch, and a multisurface gives one per
        // member surface. Any other geometry gives null.
        CMIS_Polygon[] polygons = null;
        try
        {

            GM_Object[] gm_objects = feature.getGeometryProperties();
            if (gm_objects != null  && gm_objects.length > 0 && gm_objects[0] !=null)
            {
                if (gm_objects[0] instanceof GM_Surface)
                {
                    GM_Surface gm_polygon = (GM_Surface) gm_objects[0];

                    polygons = new CMIS_Polygon[gm_polygon.getNumberOfSurfacePatches()];

                    //loop through all n patches
                    for (int k=0; k<polygons.length; k++)
                    {
                        // Only the exterior ring is copied, so interior rings such as holes are
                        // not carried into the CMIS polygon.
                        GM_Position[] gm_positions =  gm_polygon.getSurfacePatchAt(k).getExteriorRing();
                        ArrayList coord_positions = new ArrayList();
                        for (int i=0; i<gm_positions.length; i++)
                                coord_positions.add(new Coordinate(gm_positions[i].getX(),gm_positions[i].getY()));
                        polygons[k] = new CMIS_Polygon(coord_positions);
                    }
                }
                else
                    if (gm_objects[0] instanceof GM_MultiSurface)
                    {
                        // Each member surface becomes one polygon, built from the exterior ring of
                        // its first patch.
                        GM_MultiSurface gm_multipolygon = (GM_MultiSurface) gm_objects[0];
                        GM_Surface[] gm_polygons = gm_multipolygon.getAllSurfaces();
                        polygons = new CMIS_Polygon[gm_polygons.length];
                        for (int k=0; k<gm_polygons.length; k++)
                        {
                            gm_polygons[k].getNumberOfSurfacePatches();
                            //FIXME th to loop through n patches instead hard coding start point
                            GM_Position[] gm_positions =  gm_polygons[k].getSurfacePatchAt(0).getExteriorRing();
                            ArrayList coord_positions = new ArrayList();
                            for (int i=0; i<gm_positions.length; i++)
                                    coord_positions.add(new Coordinate(gm_positions[i].getX(),gm_positions[i].getY()));

                            polygons[k] = new CMIS_Polygon(coord_positions);
                        }

                    }

            }
            }catch (Exception e)
            {
            throw new MapClientException("Error while converting shape polygon feature to CMIS_Polygon");
        }
            return polygons;

    }

    /**
     * Returns the smallest rectangle that encloses the shape's coordinates, anchored at its
     * minimum x and maximum y. For example, (1,5) and (4,2) give x=1, y=5, width 3 and height 3.
     */
    protected Rectangle2D.Double getBoundingBox(CMIS_Shape shape)
    {

                Coordinate min = new Coordinate();
                Coordinate max = new Coordinate();


                ArrayList coodrinates = (ArrayList)shape.getCoordinates();



                for(int i=0; i<coodrinates.size(); i++)
                {
                    Coordinate coordinate = (Coordinate)coodrinates.get(i);

                    // The first coordinate sets all four extremes before any comparison. With an
                    // empty list, the result comes from the default Coordinate values.
                    if (i == 0)
                    {
                        min.setX(coordinate.getX());
                        min.setY(coordinate.getY());
                        max.setX(coordinate.getX());
                        max.setY(coordinate.getY());
                    }

                    if (coordinate.getX() < min.getX())
                        min.setX(coordinate.getX());
                    if (coordinate.getY() < min.getY())
                        min.setY(coordinate.getY());
                    if (coordinate.getX() > max.getX())
                        max.setX(coordinate.getX());
                    if (coordinate.getY() > max.getY())
                        max.setY(coordinate.getY());

                }

                double width = Math.abs(min.getX() - max.getX());
                double height = Math.abs(min.getY() - max.getY());

                // The anchor uses the maximum y, which is the top edge in map coordinates where y
                // grows upward.
                return new Rectangle2D.Double(min.getX(),max.getY(),width,height);
    }



/*------------
 ACCESSOR METHODS
 ---------------*/
    public int getNumberOfRecords() throws Exception
    {

        // This is the total record count of the shapefile, whatever query rectangle is used.
        return sf.getRecordNum();

    }

    /**
     * The value is in kilobytes, not bytes.
     */
    public long getImportFileSizeLimit() {
        return importFileSizeLimit;
    }

    /**
     * Takes effect on the next getShapes call. A limit of 0 gives a budget of 0, so the first
     * check (0 < 0) fails and getShapes returns an empty list.
     */
    public void setImportFileSizeLimit(long importFileSizeLimit) {
        this.importFileSizeLimit = importFileSizeLimit;
    }

}
