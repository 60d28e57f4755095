/*
 * Static helpers that pick the upper-left or lower-right corner from two points, taking the
 * smaller x as left and the larger y as upper.
 */
package org.drarimex.client.app.mapping;

public class GISMath extends Exception {
	public static Coordinate findUpperLeftCoord(Coordinate pnt1, Coordinate pnt2) {
		// upper left corner of map
		Coordinate pt1 = pnt1;
		Coordinate pt2 = pnt2;
		// Returns null when neither point is both left-or-level and above-or-level, e.g. (0,2) and
		// (5,10); for (0,10) and (5,2) the first point wins.
		if ((pt1.getX() <= pt2.getX()) && (pt1.getY() >= pt2.getY())) {
			return pt1;
		} else if ((pt2.getX() <= pt1.getX()) && (pt2.getY() >= pt1.getY())) {
			return pt2;
		} else {
			return null;
		}
	}

	public static Coordinate findLowerRightCoord(Coordinate pnt1, Coordinate pnt2) {
		// lower right corner of map
		Coordinate pt1 = pnt1;
		Coordinate pt2 = pnt2;
		if ((pt1.getX() <= pt2.getX()) && (pt1.getY() >= pt2.getY())) {
			return pt2;
		} else if ((pt2.getX() <= pt1.getX()) && (pt2.getY() >= pt1.getY())){
			return pt1;
		} else {
			return null;
		}
	}
}
