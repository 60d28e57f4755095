/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.io.shpapi;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureType;
import org.deegree.model.feature.FeatureTypeProperty;
import org.deegree.model.geometry.GM_Curve;
import org.deegree.model.geometry.GM_CurveSegment;
import org.deegree.model.geometry.GM_Envelope;
import org.deegree.model.geometry.GM_Object;
import org.deegree.model.geometry.GM_Point;
import org.deegree.model.geometry.GM_Position;
import org.deegree.model.geometry.GM_Surface;
import org.deegree.model.geometry.GM_SurfacePatch;
import org.deegree_impl.model.feature.FeatureFactory;
import org.deegree_impl.model.geometry.GM_Curve_Impl;
import org.deegree_impl.model.geometry.GM_LineString_Impl;
import org.deegree_impl.model.geometry.GM_MultiCurve_Impl;
import org.deegree_impl.model.geometry.GM_MultiPoint_Impl;
import org.deegree_impl.model.geometry.GM_MultiSurface_Impl;
import org.deegree_impl.model.geometry.GM_Point_Impl;
import org.deegree_impl.model.geometry.GM_Position_Impl;
import org.deegree_impl.model.geometry.GM_SurfacePatch_Impl;
import org.deegree_impl.model.geometry.GM_Surface_Impl;
import org.deegree_impl.model.geometry.GeometryFactory;

/**
 * Reads an ESRI shapefile: the geometries of name.shp and the attributes of name.dbf. Record
 * numbers start at 1. Point, multipoint, polyline and polygon records are read; a clockwise ring
 * starts a polygon and the rings after it that run the other way are its holes.
 */
public class ShapeFile {

    private String name;
    private ArrayList records = new ArrayList();   // ByteBuffer of each record's content
    private String[] fieldNames = new String[0];
    private char[] fieldTypes = new char[0];
    private ArrayList attributes = new ArrayList(); // String[] of each record

    /** @param url the file name without its extension */
    public ShapeFile(String url) throws IOException {
        name = new File(url).getName();
        ByteBuffer shp = read(new File(url + ".shp"));
        shp.position(100);
        while (shp.remaining() >= 8) {
            shp.order(ByteOrder.BIG_ENDIAN);
            shp.getInt();
            int length = shp.getInt() * 2;
            ByteBuffer content = shp.slice();
            content.limit(length);
            content.order(ByteOrder.LITTLE_ENDIAN);
            records.add(content);
            shp.position(shp.position() + length);
        }
        File dbf = new File(url + ".dbf");
        if (dbf.exists()) {
            readDbf(read(dbf));
        }
    }

    public int getRecordNum() {
        return records.size();
    }

    public int getShapeTypeByRecNo(int recNo) {
        return record(recNo).getInt(0);
    }

    /** The numbers of the records whose bounds meet the box, or null when none does. */
    public int[] getGeoNumbersByRect(GM_Envelope box) {
        ArrayList hits = new ArrayList();
        for (int i = 1; i <= records.size(); i++) {
            GM_Object g = geometry(i);
            if (g != null && g.getEnvelope().intersects(box)) {
                hits.add(Integer.valueOf(i));
            }
        }
        if (hits.isEmpty()) return null;
        int[] result = new int[hits.size()];
        for (int i = 0; i < result.length; i++) result[i] = ((Integer) hits.get(i)).intValue();
        return result;
    }

    /** The record's attributes in field order, followed by its geometry. */
    public Feature getFeatureByRecNo(int recNo) {
        FeatureTypeProperty[] ftp = new FeatureTypeProperty[fieldNames.length + 1];
        Object[] values = new Object[ftp.length];
        String[] row = (recNo <= attributes.size()) ? (String[]) attributes.get(recNo - 1) : null;
        for (int i = 0; i < fieldNames.length; i++) {
            boolean numeric = fieldTypes[i] == 'N' || fieldTypes[i] == 'F';
            ftp[i] = FeatureFactory.createFeatureTypeProperty(fieldNames[i],
                    numeric ? Double.class.getName() : String.class.getName(), true);
            String v = (row == null) ? null : row[i];
            values[i] = (numeric && v != null && v.length() > 0) ? (Object) Double.valueOf(v) : v;
        }
        ftp[fieldNames.length] = FeatureFactory.createFeatureTypeProperty("GEOM", GM_Object.class.getName(), true);
        values[fieldNames.length] = geometry(recNo);
        FeatureType type = FeatureFactory.createFeatureType(null, null, name, ftp);
        return FeatureFactory.createFeature(name + "." + recNo, type, values);
    }

    private ByteBuffer record(int recNo) {
        return (ByteBuffer) records.get(recNo - 1);
    }

    private GM_Object geometry(int recNo) {
        ByteBuffer b = record(recNo);
        int type = b.getInt(0);
        if (type == 1) {
            return GeometryFactory.createGM_Point(b.getDouble(4), b.getDouble(12), null);
        } else if (type == 8) {
            GM_Position[] p = points(b, 40, b.getInt(36));
            GM_Point[] points = new GM_Point[p.length];
            for (int i = 0; i < p.length; i++) points[i] = new GM_Point_Impl(p[i], null);
            return new GM_MultiPoint_Impl(points, null);
        } else if (type == 3 || type == 5) {
            int numParts = b.getInt(36);
            int numPoints = b.getInt(40);
            GM_Position[][] parts = new GM_Position[numParts][];
            for (int i = 0; i < numParts; i++) {
                int start = b.getInt(44 + 4 * i);
                int end = (i + 1 < numParts) ? b.getInt(48 + 4 * i) : numPoints;
                parts[i] = points(b, 44 + 4 * numParts + 16 * start, end - start);
            }
            return (type == 3) ? lines(parts) : polygons(parts);
        }
        return null;
    }

    private static GM_Position[] points(ByteBuffer b, int offset, int n) {
        GM_Position[] p = new GM_Position[n];
        for (int i = 0; i < n; i++) {
            p[i] = new GM_Position_Impl(b.getDouble(offset + 16 * i), b.getDouble(offset + 16 * i + 8));
        }
        return p;
    }

    private static GM_Object lines(GM_Position[][] parts) {
        GM_Curve[] curves = new GM_Curve[parts.length];
        for (int i = 0; i < parts.length; i++) {
            curves[i] = new GM_Curve_Impl(new GM_CurveSegment[] { new GM_LineString_Impl(parts[i]) }, null);
        }
        return (curves.length == 1) ? (GM_Object) curves[0] : new GM_MultiCurve_Impl(curves, null);
    }

    private static GM_Object polygons(GM_Position[][] rings) {
        ArrayList surfaces = new ArrayList();
        ArrayList holes = new ArrayList();
        GM_Position[] shell = null;
        for (int i = 0; i <= rings.length; i++) {
            if (i == rings.length || area(rings[i]) <= 0 || shell == null) {
                if (shell != null) {
                    GM_SurfacePatch patch = new GM_SurfacePatch_Impl(shell, (GM_Position[][]) holes.toArray(new GM_Position[holes.size()][]));
                    surfaces.add(new GM_Surface_Impl(new GM_SurfacePatch[] { patch }, null));
                }
                if (i < rings.length) shell = rings[i];
                holes.clear();
            } else {
                holes.add(rings[i]);
            }
        }
        return (surfaces.size() == 1) ? (GM_Object) surfaces.get(0)
                : new GM_MultiSurface_Impl((GM_Surface[]) surfaces.toArray(new GM_Surface[surfaces.size()]), null);
    }

    /** Twice the signed area: negative for a clockwise ring. */
    private static double area(GM_Position[] r) {
        double a = 0;
        for (int i = 0; i < r.length - 1; i++) {
            a += r[i].getX() * r[i + 1].getY() - r[i + 1].getX() * r[i].getY();
        }
        return a;
    }

    private void readDbf(ByteBuffer b) {
        b.order(ByteOrder.LITTLE_ENDIAN);
        int count = b.getInt(4);
        int headerLength = b.getShort(8);
        int recordLength = b.getShort(10);
        int fields = (headerLength - 33) / 32;
        fieldNames = new String[fields];
        fieldTypes = new char[fields];
        int[] lengths = new int[fields];
        for (int i = 0; i < fields; i++) {
            byte[] n = new byte[11];
            b.position(32 + 32 * i);
            b.get(n);
            fieldNames[i] = new String(n, StandardCharsets.ISO_8859_1).trim().replace("\u0000", "");
            fieldTypes[i] = (char) b.get(32 + 32 * i + 11);
            lengths[i] = b.get(32 + 32 * i + 16) & 0xff;
        }
        for (int r = 0; r < count; r++) {
            int pos = headerLength + r * recordLength + 1;
            String[] row = new String[fields];
            for (int i = 0; i < fields; i++) {
                byte[] v = new byte[lengths[i]];
                b.position(pos);
                b.get(v);
                row[i] = new String(v, StandardCharsets.ISO_8859_1).trim();
                pos += lengths[i];
            }
            attributes.add(row);
        }
    }

    private static ByteBuffer read(File f) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            return ByteBuffer.wrap(data);
        }
    }
}
