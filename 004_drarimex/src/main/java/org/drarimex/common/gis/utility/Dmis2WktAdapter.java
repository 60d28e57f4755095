package org.drarimex.common.gis.utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarimex.client.app.mapping.CMIS_Ellipse2D;
import org.drarimex.client.app.mapping.CMIS_Line2D;
import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.CMIS_Polygon;
import org.drarimex.client.app.mapping.CMIS_Polyline;
import org.drarimex.client.app.mapping.CMIS_Rectangle2D;
import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Coordinate;

/**
 * Converts between WKT text and Coordinate lists or CMIS shapes. Only the POINT, LINESTRING and
 * POLYGON keywords are ever written or recognised.
 */
public class Dmis2WktAdapter
{

	public static final String COORDINATE_PAIR_DELIMATOR = ",";
	public static final String COORDINATE_DELIMATOR = " ";

	public static final String RIGHT_PARENTHESES = ")";
	public static final String LEFT_PARENTHESES = "(";

	public static final String WKT_POINT = "POINT";
	public static final String WKT_POLYGON = "POLYGON";
	public static final String WKT_LINE = "LINESTRING";

	/**
	 * Codes for importGeometry(String, int). getShapeType only ever returns NOT_ASSIGNED, POINT,
	 * POLYLINE or POLYGON.
	 */
	public static final int SHAPE_TYPE_NOT_ASSIGNED = 0;
	public static final int SHAPE_TYPE_ANNOTATION = 1;
	public static final int SHAPE_TYPE_ELLIPSE = 2;
	public static final int SHAPE_TYPE_LINE = 3;
	public static final int SHAPE_TYPE_POINT = 4;
	public static final int SHAPE_TYPE_POLYGON = 5;
	public static final int SHAPE_TYPE_POLYLINE = 6;
	public static final int SHAPE_TYPE_RECTANGLE = 7;

	public Dmis2WktAdapter()
	{
		super();
	}

	/**
	 * This method is used to create an array of Coordinates (Long, Lat) from a WKT string. It will determine the shape type 
	 * from the String.
	 */
	public static List importGeometry(String wkt)
	{
		// The type comes from the keyword prefix, so unrecognised text yields a single default
		// Coordinate.
		return importGeometry(wkt, getShapeType(wkt));
	}

	/**
	 * This method is used to create an array of Coordinates (Long, Lat) from a WKT string and the shape type specified in the 
	 * parameters.
	 */
	public static List importGeometry(String wkt, int shape)
	{

		List coordinates = new ArrayList();

		// Point and annotation expect exactly one "x y" pair. NOT_ASSIGNED returns one default
		// Coordinate. Any other code returns an empty list.
		switch (shape)
		{

		case SHAPE_TYPE_RECTANGLE:
		case SHAPE_TYPE_POLYGON:
		case SHAPE_TYPE_ELLIPSE:
			coordinates.addAll(importCoordinateList(parseCoordinateList(wkt)));
			break;
		case SHAPE_TYPE_POINT:
		case SHAPE_TYPE_ANNOTATION:
			coordinates.add(importPoint(parseCoordinateList(wkt)));
			break;
		case SHAPE_TYPE_LINE:
		case SHAPE_TYPE_POLYLINE:
			coordinates.addAll(importCoordinateList(parseCoordinateList(wkt)));
			break;
		case SHAPE_TYPE_NOT_ASSIGNED:
			coordinates.add(new Coordinate());
			break;

		}

		return coordinates;
	}

	/**
	 * This method is used to create an array of Coordinates (Long, Lat) from a WKT String that specifies a series of 
	 * coordinates in a string with a specified delimitator (this also works for a single point). It is called by the 
	 * importGeometry() methods above and is initiated after stripping the WKT coordinate shape specifications from 
	 * outside the list.  This method simply walks through the inner coordinate pairs and formats each point and then 
	 * adds it to an array of points.
	 * 
	 * @return ArrayList of Coordinates
	 */
	public static List importCoordinateList(String coordinateList)
	{
		List coordinates = new ArrayList();
		// Pairs are joined by "," with no space after it, matching exportGeometry(List). For
		// example, "1.0 2.0,3.0 4.0" gives (1,2) and (3,4).
		String coordinatePairs[] = coordinateList.split(COORDINATE_PAIR_DELIMATOR);

		for (int count = 0; count < coordinatePairs.length; count++)
		{
			coordinates.add(importPoint(coordinatePairs[count]));
		}

		return coordinates;
	}

	/**
	 * This method is used to create a Coordinate (Long, Lat) from a WKT String that specifies a point. It is called by 
	 * importGeometry() and importCoordinateList() after stripping the WKT coordinate specifications from 
	 * outside the individual points.  This method simply formats the coordinates and then creates and returns a new 
	 * Coordinate instance.
	 */
	public static Coordinate importPoint(String point)
	{
		Coordinate coordinate = new Coordinate();
		// Exactly one space separates x and y. Values after the second are ignored. Fewer than two
		// throws ArrayIndexOutOfBoundsException, and non-numeric text throws
		// NumberFormatException.
		String coordinateValues[] = point.split(COORDINATE_DELIMATOR);

		coordinate.setX(Double.parseDouble(coordinateValues[0]));
		coordinate.setY(Double.parseDouble(coordinateValues[1]));

		return coordinate;
	}

	/**
	 * This method is used to create a WKT String from a CMIS Shape. It inspects the CMIS Shape to determine the 
	 * specific Shape Type and then properly formats the WKT String from the coordinates.
	 */
	public static String exportGeometry(CMIS_Shape shape)
	{
		StringBuffer geometry = new StringBuffer();

		if (shape instanceof CMIS_Rectangle2D)
		{
			geometry.append(exportGeometry((CMIS_Rectangle2D) shape));
		}
		else if (shape instanceof CMIS_Polygon)
		{
			geometry.append(exportGeometry((CMIS_Polygon) shape));
		}
		else if (shape instanceof CMIS_Ellipse2D)
		{
			geometry.append(exportGeometry((CMIS_Ellipse2D) shape));
		}
		else if (shape instanceof CMIS_Polyline)
		{
			geometry.append(exportGeometry((CMIS_Polyline) shape));
		}
		else if (shape instanceof CMIS_Line2D)
		{
			geometry.append(exportGeometry((CMIS_Line2D) shape));
		}
		else if (shape instanceof CMIS_Point)
		{
			geometry.append(exportGeometry((CMIS_Point) shape));
		}

		// A shape matching none of the checks gives an empty string.
		return geometry.toString();
	}

	public static String exportGeometry(CMIS_Rectangle2D shape)
	{

		StringBuffer geometry = new StringBuffer();

		// A rectangle is written as a polygon ring, e.g. POLYGON((0.0 0.0,1.0 0.0,1.0 1.0)). Its
		// coordinates are written exactly as returned, with no closing point added.
		geometry.append(new StringBuffer()
				.append(WKT_POLYGON + LEFT_PARENTHESES + LEFT_PARENTHESES).append(exportGeometry(shape.getCoordinates()))
				.append(RIGHT_PARENTHESES + RIGHT_PARENTHESES).toString());

		return geometry.toString();
	}

	/**
	 * This method is used to create a WKT String from the Coordinates (Long, Lat) of a shape. It calls
	 * exportGeometry(List) to create the WKT coordinate list and wraps the result with the WKT Shape keyword and
	 * parentheses
	 */

	public static String exportGeometry(CMIS_Polygon shape)
	{

		StringBuffer geometry = new StringBuffer();

		geometry.append(new StringBuffer()
				.append(WKT_POLYGON + LEFT_PARENTHESES + LEFT_PARENTHESES).append(exportGeometry(shape.getCoordinates()))
				.append(RIGHT_PARENTHESES + RIGHT_PARENTHESES).toString());

		return geometry.toString();
	}

	/**
	 * This method is used to create a WKT String from the Coordinates (Long, Lat) of a shape. It calls
	 * exportGeometry(List) to create the WKT coordinate list and wraps the result with the WKT Shape keyword and
	 * parentheses
	 */

	public static String exportGeometry(CMIS_Ellipse2D shape)
	{

		StringBuffer geometry = new StringBuffer();

		// An ellipse is written as a polygon of its coordinates, so reading it back reports
		// SHAPE_TYPE_POLYGON.
		geometry.append(new StringBuffer()
				.append(WKT_POLYGON + LEFT_PARENTHESES + LEFT_PARENTHESES).append(exportGeometry(shape.getCoordinates()))
				.append(RIGHT_PARENTHESES + RIGHT_PARENTHESES).toString());

		return geometry.toString();
	}

	/**
	 * This method is used to create a WKT String from the Coordinates (Long, Lat) of a shape. It calls
	 * exportGeometry(List) to create the WKT coordinate list and wraps the result with the WKT Shape keyword and
	 * parentheses
	 */
	public static String exportGeometry(CMIS_Polyline shape)
	{

		StringBuffer geometry = new StringBuffer();

		// Polylines and lines both become LINESTRING, so reading them back reports
		// SHAPE_TYPE_POLYLINE.
		geometry.append(new StringBuffer().append(WKT_LINE + LEFT_PARENTHESES).append(exportGeometry(shape.getCoordinates()))
				.append(RIGHT_PARENTHESES).toString());

		return geometry.toString();
	}

	/**
	 * This method is used to create a WKT String from the Coordinates (Long, Lat) of a shape. It calls
	 * exportGeometry(List) to create the WKT coordinate list and wraps the result with the WKT Shape keyword and
	 * parentheses
	 */
	public static String exportGeometry(CMIS_Line2D shape)
	{

		StringBuffer geometry = new StringBuffer();

		geometry.append(new StringBuffer().append(WKT_LINE + LEFT_PARENTHESES).append(exportGeometry(shape.getCoordinates()))
				.append(RIGHT_PARENTHESES).toString());

		return geometry.toString();
	}

	/**
	 * This method is used to create a WKT String from the Coordinates (Long, Lat) of a shape. It calls
	 * exportGeometry(List) to create the WKT coordinate list and wraps the result with the WKT Shape keyword and
	 * parentheses
	 */
	public static String exportGeometry(CMIS_Point shape)
	{

		StringBuffer geometry = new StringBuffer();

		// Every coordinate is written, not just the first. An empty list produces "POINT()".
		geometry.append(new StringBuffer().append(WKT_POINT + LEFT_PARENTHESES).append(exportGeometry(shape.getCoordinates()))
				.append(RIGHT_PARENTHESES).toString());

		return geometry.toString();
	}

	public static String exportGeometry(List coordinates)
	{

		StringBuffer geometry = new StringBuffer();
		Iterator coordinatesIterator = coordinates.iterator();

		// Commas go only between pairs, so there is no trailing delimiter.
		while (coordinatesIterator.hasNext())
		{
			Coordinate currentCoordinate = (Coordinate) coordinatesIterator.next();
			geometry.append(exportGeometry(currentCoordinate));

			if (coordinatesIterator.hasNext())
			{
				geometry.append(COORDINATE_PAIR_DELIMATOR);
			}
		}

		return geometry.toString();
	}

	public static String exportGeometry(Coordinate coordinate)
	{

		StringBuffer geometry = new StringBuffer();
		// Doubles are written by Double.toString, e.g. "1.0" rather than "1", or "1.0E7" for large
		// values. Double.parseDouble reads both back.
		geometry.append(coordinate.getX());
		geometry.append(COORDINATE_DELIMATOR);
		geometry.append(coordinate.getY());

		return geometry.toString();
	}

	/**
	 * This method is used to parse the list from the WKT String.
	 */
	public static String parseCoordinateList(String wkt)
	{

		// Text between the last "(" and the last ")". "POLYGON((1 2,3 4))" gives "1 2,3 4)" here,
		// and "POINT(1 2)" gives "1 2". With several rings, only the last is read. Text lacking
		// either parenthesis throws StringIndexOutOfBoundsException.
		String coordinateList = wkt.substring(wkt.lastIndexOf(LEFT_PARENTHESES) + 1, wkt.lastIndexOf(RIGHT_PARENTHESES));
		int startIndex = 0;
		int endIndex = coordinateList.lastIndexOf(RIGHT_PARENTHESES);

		// Drops the inner ")" left over from doubled parentheses, e.g. "1 2,3 4)" becomes "1 2,3
		// 4". Single-parenthesis text has no ")" left, so it is unchanged.
		if (endIndex > startIndex)
		{
			coordinateList = coordinateList.substring(startIndex, endIndex);
		}

		return coordinateList;
	}

	/**
	 * This method is used to retrieve the shape type from the WKT String (this is very fragile).
	 */
	public static int getShapeType(String wkt)
	{

		int shape = SHAPE_TYPE_NOT_ASSIGNED;

		// Prefix match is case-sensitive and allows no leading whitespace.
		if (wkt.startsWith(WKT_POINT))
		{
			shape = SHAPE_TYPE_POINT;
		}
		else if (wkt.startsWith(WKT_LINE))
		{
			shape = SHAPE_TYPE_POLYLINE;
		}
		else if (wkt.startsWith(WKT_POLYGON))
		{
			shape = SHAPE_TYPE_POLYGON;
		}

		return shape;

	}
}
