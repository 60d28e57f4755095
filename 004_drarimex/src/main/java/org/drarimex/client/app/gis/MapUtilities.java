/*
 * Static helpers for geographic calculations. formatLatitude and formatLongitude turn decimal
 * degrees into text through deegree's AngleFormat. calculateAreaOfIntrest builds a
 * longitude/latitude box around a point from a radius in miles, and calculateDistance asks LatLng
 * for the arc distance in miles between two points. main runs sample inputs through the box and
 * distance helpers and prints the results.
 */
package org.drarimex.client.app.gis;

import com.solviren.DistanceUnits;
import com.solviren.LatLng;

import java.awt.geom.Rectangle2D;

import org.deegree_impl.model.pt.Angle;
import org.deegree_impl.model.pt.AngleFormat;
import org.deegree_impl.model.pt.Latitude;
import org.deegree_impl.model.pt.Longitude;

public class MapUtilities 
{
	/**
	 * AngleFormat pattern giving degrees, two-digit minutes and seconds with two decimals; callers
	 * may pass it to the two format methods.
	 */
	public final static String DMS_ANGLE_FORMAT = "D°MM'SS.ss\"";
	public final static double EARTH_RADIUS_KILOMETERS = 6378.1;
	public final static double EARTH_RADIUS_STATUATE_MILES = 3963.1;
	/**
	 * 1.15078 × 60 = 69.0468, the number of radius miles that calculateAreaOfIntrest turns into
	 * one degree of latitude.
	 */
	public final static double MILES_PER_STATUATE_MILE = 1.15078;
	
	protected final static double GLOBE_RADIUS_EQUATOR = 6378000d;
	protected final static double GLOBE_RADIUS_POLES = 6357000d;
	
	public MapUtilities()
	{
		
	}

	/**
	 * dds is in decimal degrees, for example 38.474511. It is wrapped in a deegree Latitude, and
	 * pattern can be any AngleFormat pattern, such as DMS_ANGLE_FORMAT.
	 */
	public static String formatLatitude(double dds, String pattern)
	{
		Latitude angle = null;
		angle = new Latitude(dds);
		return new AngleFormat(pattern).format(angle);
	}
	
	public static String formatLongitude(double dds, String pattern)
	{
		Longitude angle = null;
		angle = new Longitude(dds);
		return new AngleFormat(pattern).format(angle);
	}
	
	/**
	 * Returns a box with x as longitude and y as latitude. For example, at (0, 0) with radius
	 * 69.0468 both deltas are 1.0, giving x and y from -1 to 1 with width and height 2.
	 */
	public static Rectangle2D calculateAreaOfIntrest(double latitude, double longitude, double radiusMiles)
	{
		// Use the cosine of the latitude to widen the longitude span for the
		// smaller "latitude ring" of the globe.
		double lat_radians = Math.toRadians(latitude);
		double cos_lat_radians = Math.cos(lat_radians);
		
		double delta_latitude = radiusMiles/(MILES_PER_STATUATE_MILE * 60d);
		// Dividing by the cosine widens the longitude span away from the equator. At latitude 60,
		// cos is 0.5, so the same 69.0468-mile radius spans ±2 degrees of longitude. Near the
		// poles the cosine approaches zero and the span grows very large.
		double delta_longitude = radiusMiles/(MILES_PER_STATUATE_MILE * cos_lat_radians * 60d);
	
		double x1 = longitude - delta_longitude; 
		double x2 = longitude + delta_longitude;
		double y1 = latitude - delta_latitude;
		double y2 = latitude + delta_latitude;
		
		// Rectangle2D.Double takes the minimum corner and then the size. Nothing wraps longitude
		// across ±180 or limits latitude to ±90.
		return new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
	}
	
	/**
	 * The result is in miles. It is 0.0 both for identical points and when building the end point
	 * throws, because that exception is printed and the starting value is returned.
	 */
	public static double calculateDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude)
	{
		double distance = 0.0;
		// The start point is built outside the try block, so an exception from it reaches the
		// caller instead of giving 0.0.
		LatLng start = new LatLng(startLatitude, startLongitude);
		
		try 
		{
			LatLng end = new LatLng(endLatitude, endLongitude);
			distance = start.arcDistance(end, DistanceUnits.Miles);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return distance;
	}
	
	/**
	 * Prints the box for three centers and radii, where the first case is expected to span -1 to 1
	 * on both axes, followed by three sample distances.
	 */
	public static void main(String[] args)
	{
		Rectangle2D mylatlonwindow = null;
		
		//Center: (0, 0) Radius: 60 Miles
		//Center: (0, 0) Radius: 69.0468 Statute Miles 
		//result x-min = -1.0, x-max = 1.0, y-min = -1.0, y-max = 1.0
		mylatlonwindow = MapUtilities.calculateAreaOfIntrest(0d, 0d, 69.0468d);
		System.out.println("Center x: " + new Angle(mylatlonwindow.getCenterX()) );
		System.out.println("Center y: " + new Angle(mylatlonwindow.getCenterY()) );
		System.out.println("radius: " + 69.0468 + " Statute Miles");
		System.out.println("X min: " + new Angle(mylatlonwindow.getMinX()) );
		System.out.println("Y min: " + new Angle(mylatlonwindow.getMinY()) );
		System.out.println("X max: " + new Angle(mylatlonwindow.getMaxX()) );
		System.out.println("Y max: " + new Angle(mylatlonwindow.getMaxY()) );
		
		//Center: (0, 0) Radius: 15 Miles
		//Center: (0, 0) Radius: 17.2617 Statute Miles
		
		mylatlonwindow = MapUtilities.calculateAreaOfIntrest(0d, 0d, 17.2617d);
		System.out.println("Center x: " + new Angle(mylatlonwindow.getCenterX()) );
		System.out.println("Center y: " + new Angle(mylatlonwindow.getCenterY()) );
		System.out.println("radius: " + 17.2617 + " Statute Miles");
		System.out.println("X min: " + new Angle(mylatlonwindow.getMinX()) );
		System.out.println("Y min: " + new Angle(mylatlonwindow.getMinY()) );
		System.out.println("X max: " + new Angle(mylatlonwindow.getMaxX()) );
		System.out.println("Y max: " + new Angle(mylatlonwindow.getMaxY()) );
		
		//Center: (38° 28' 28.24", -77° 26' 1.45") Radius: 15 Miles
		//Center: (38.474511, -77.433737) Radius: 17.2617
		
		mylatlonwindow = MapUtilities.calculateAreaOfIntrest(38.474511d, -77.433737d, 17.2617d);
		System.out.println("Center x: " + new Angle(mylatlonwindow.getCenterX()) );
		System.out.println("Center y: " + new Angle(mylatlonwindow.getCenterY()) );
		System.out.println("radius: " + 17.2617 + " Statute Miles");
		System.out.println("X min: " + new Angle(mylatlonwindow.getMinX()) );
		System.out.println("Y min: " + new Angle(mylatlonwindow.getMinY()) );
		System.out.println("X max: " + new Angle(mylatlonwindow.getMaxX()) );
		System.out.println("Y max: " + new Angle(mylatlonwindow.getMaxY()) );

		System.out.println(MapUtilities.calculateDistance(0d, 0d, 1d, 1d));
		System.out.println(MapUtilities.calculateDistance(45d, 0d, 46d, 0d));
		System.out.println(MapUtilities.calculateDistance(38.5d, -77.5d, 38.6d, -77.4d));
	}
}
