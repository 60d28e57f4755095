/*
 * Three independent checks, each building its input inline and sharing no state. The first is how
 * GISMath picks the upper-left and lower-right of two corners. The second is how
 * AlertFeatureBuilder turns a flat array of ordinates into a JTS coordinate sequence. The third is
 * how GisUtilities.filterImage treats white pixels.
 */
package org.drarimex.common.gis.feature;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.GISMath;
import org.drarimex.common.gis.GisUtilities;
import org.junit.Test;

import com.vividsolutions.jts.geom.CoordinateSequence;

/** The geometry rules the map shapes and the alert features rest on. */
public class GeometryRulesTest {

    @Test
    public void cornersAreOrderedWhicheverIsGivenFirst() {
        // nw has the smaller first value (-77.3 < -77.1) and the larger second value (38.9 >
        // 38.7), so it is the upper-left corner whichever argument comes first.
        Coordinate nw = new Coordinate(-77.3, 38.9);
        Coordinate se = new Coordinate(-77.1, 38.7);
        assertSame(nw, GISMath.findUpperLeftCoord(se, nw));
        assertSame(se, GISMath.findLowerRightCoord(se, nw));
        assertSame(nw, GISMath.findUpperLeftCoord(nw, se));
        // corners on the other diagonal are not an upper-left/lower-right pair
        assertNull(GISMath.findUpperLeftCoord(new Coordinate(-77.3, 38.7), new Coordinate(-77.1, 38.9)));
    }

    @Test
    public void alertOrdinatesAreLatitudeLongitudePairs() {
        AlertFeatureBuilder builder = new AlertFeatureBuilder();
        // Latitude comes first in each pair: 38.5, -120.2 becomes x = -120.2, y = 38.5, so four
        // ordinates give two coordinates.
        CoordinateSequence ring = builder.coordinates(new double[] { 38.5, -120.2, 39.0, -121.0 });
        assertEquals(2, ring.size());
        assertEquals(-120.2, ring.getX(0), 0.0);
        assertEquals(38.5, ring.getY(0), 0.0);
        assertEquals(1, builder.coordinates(new double[] { 38.5, -120.2 }).size());
        try {
            builder.coordinates(new double[] { 38.5, -120.2, 39.0 });
            fail("an odd number of ordinates has no pairs");
        } catch (IllegalArgumentException expected) {
        }
        try {
            builder.coordinates(new double[] { 38.5 });
            fail("one ordinate is no coordinate");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void filteringAnImageMakesItsWhitePixelsTransparent() {
        BufferedImage icon = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        // Pixel 0 is opaque white (all channels full) and pixel 1 is opaque red.
        icon.setRGB(0, 0, 0xFFFFFFFF);
        icon.setRGB(1, 0, 0xFFFF0000);
        BufferedImage filtered = (BufferedImage) GisUtilities.filterImage(icon);
        // Shifting right by 24 leaves only the alpha byte; 0 means the white pixel is now fully
        // transparent, while the red pixel keeps its exact ARGB value.
        assertEquals(0, filtered.getRGB(0, 0) >>> 24);
        assertEquals(0xFFFF0000, filtered.getRGB(1, 0));
    }
}
