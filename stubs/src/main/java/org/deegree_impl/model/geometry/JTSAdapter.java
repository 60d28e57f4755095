/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.geometry;


import org.deegree.model.geometry.GM_Curve;
import org.deegree.model.geometry.GM_CurveSegment;
import org.deegree.model.geometry.GM_MultiCurve;
import org.deegree.model.geometry.GM_MultiPoint;
import org.deegree.model.geometry.GM_MultiSurface;
import org.deegree.model.geometry.GM_Object;
import org.deegree.model.geometry.GM_Point;
import org.deegree.model.geometry.GM_Position;
import org.deegree.model.geometry.GM_Surface;
import org.deegree.model.geometry.GM_SurfacePatch;
import org.opengis.cs.CS_CoordinateSystem;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

/** Turns geometries into JTS geometries and back. */
public class JTSAdapter {

    private static final com.vividsolutions.jts.geom.GeometryFactory FACTORY = new com.vividsolutions.jts.geom.GeometryFactory();

    public static Geometry export(GM_Object o) {
        if (o instanceof GM_Point) {
            return FACTORY.createPoint(coordinate(((GM_Point) o).getPosition()));
        } else if (o instanceof GM_Curve) {
            return FACTORY.createLineString(coordinates(((GM_Curve) o).getAsLineString().getPositions()));
        } else if (o instanceof GM_Surface) {
            return polygon(((GM_Surface) o).getSurfacePatchAt(0));
        } else if (o instanceof GM_MultiPoint) {
            GM_Point[] p = ((GM_MultiPoint) o).getAllPoints();
            Point[] jp = new Point[p.length];
            for (int i = 0; i < p.length; i++) jp[i] = (Point) export(p[i]);
            return FACTORY.createMultiPoint(jp);
        } else if (o instanceof GM_MultiCurve) {
            GM_Curve[] c = ((GM_MultiCurve) o).getAllCurves();
            LineString[] jl = new LineString[c.length];
            for (int i = 0; i < c.length; i++) jl[i] = (LineString) export(c[i]);
            return FACTORY.createMultiLineString(jl);
        } else if (o instanceof GM_MultiSurface) {
            GM_Surface[] s = ((GM_MultiSurface) o).getAllSurfaces();
            Polygon[] jp = new Polygon[s.length];
            for (int i = 0; i < s.length; i++) jp[i] = (Polygon) export(s[i]);
            return FACTORY.createMultiPolygon(jp);
        }
        throw new IllegalArgumentException("Unsupported geometry " + o);
    }

    public static GM_Object wrap(Geometry g, CS_CoordinateSystem crs) {
        if (g instanceof Point) {
            return new GM_Point_Impl(position(g.getCoordinate()), crs);
        } else if (g instanceof LineString) {
            return curve((LineString) g, crs);
        } else if (g instanceof Polygon) {
            return surface((Polygon) g, crs);
        } else if (g instanceof MultiPoint) {
            GM_Point[] p = new GM_Point[g.getNumGeometries()];
            for (int i = 0; i < p.length; i++) p[i] = (GM_Point) wrap(g.getGeometryN(i), crs);
            return new GM_MultiPoint_Impl(p, crs);
        } else if (g instanceof MultiLineString) {
            GM_Curve[] c = new GM_Curve[g.getNumGeometries()];
            for (int i = 0; i < c.length; i++) c[i] = curve((LineString) g.getGeometryN(i), crs);
            return new GM_MultiCurve_Impl(c, crs);
        } else if (g instanceof MultiPolygon) {
            GM_Surface[] s = new GM_Surface[g.getNumGeometries()];
            for (int i = 0; i < s.length; i++) s[i] = surface((Polygon) g.getGeometryN(i), crs);
            return new GM_MultiSurface_Impl(s, crs);
        }
        throw new IllegalArgumentException("Unsupported geometry " + g.getGeometryType());
    }

    private static GM_Curve curve(LineString l, CS_CoordinateSystem crs) {
        return new GM_Curve_Impl(new GM_CurveSegment[] { new GM_LineString_Impl(positions(l.getCoordinates())) }, crs);
    }

    private static GM_Surface surface(Polygon p, CS_CoordinateSystem crs) {
        GM_Position[][] holes = new GM_Position[p.getNumInteriorRing()][];
        for (int i = 0; i < holes.length; i++) holes[i] = positions(p.getInteriorRingN(i).getCoordinates());
        GM_SurfacePatch patch = new GM_SurfacePatch_Impl(positions(p.getExteriorRing().getCoordinates()), holes);
        return new GM_Surface_Impl(new GM_SurfacePatch[] { patch }, crs);
    }

    private static Polygon polygon(GM_SurfacePatch patch) {
        GM_Position[][] in = patch.getInteriorRings();
        LinearRing[] holes = new LinearRing[in.length];
        for (int i = 0; i < in.length; i++) holes[i] = FACTORY.createLinearRing(coordinates(in[i]));
        return FACTORY.createPolygon(FACTORY.createLinearRing(coordinates(patch.getExteriorRing())), holes);
    }

    private static Coordinate coordinate(GM_Position p) {
        return new Coordinate(p.getX(), p.getY());
    }

    private static Coordinate[] coordinates(GM_Position[] p) {
        Coordinate[] c = new Coordinate[p.length];
        for (int i = 0; i < p.length; i++) c[i] = coordinate(p[i]);
        return c;
    }

    private static GM_Position position(Coordinate c) {
        return new GM_Position_Impl(c.x, c.y);
    }

    private static GM_Position[] positions(Coordinate[] c) {
        GM_Position[] p = new GM_Position[c.length];
        for (int i = 0; i < c.length; i++) p[i] = position(c[i]);
        return p;
    }
}
