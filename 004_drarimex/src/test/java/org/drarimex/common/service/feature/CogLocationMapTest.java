/*
 * Starts one FeatureService against a test central database seeded under the name coglocation,
 * sends it GetFeature requests, and reads each answer as the last message the TestCentralDb
 * recorded. The area helper and both tests share this one service and database, so start must run
 * before any test.
 */
package org.drarimex.common.service.feature;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.geometry.GM_Point;
import org.drarimex.common.gis.TestCentralDb;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.feature.msg.GetFeatureRequestMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/** COG location map: the feature service answers the map's area of interest with the COGs inside it. */
public class CogLocationMapTest {
    /**
     * The service sends its replies through this object, and last() returns the newest one, so
     * each reply must be read right after the request that caused it.
     */
    static TestCentralDb sh = new TestCentralDb(true);
    static FeatureService service = new FeatureService();

    @BeforeClass
    public static void start() throws Exception {
        ServiceTestSupport.openCentralDB("coglocation");
        service.start(sh, Logger.getLogger("CMIS"));
    }

    /**
     * Puts the four bounds into a map as Double values and sends them as the spatial constraint
     * for Cog features. It returns whatever collection the service sent back; a box with no COG in
     * it gives a collection of size 0.
     */
    private FeatureCollection cogsIn(double xmin, double ymin, double xmax, double ymax) throws Exception {
        Map box = new HashMap();
        box.put("xmin", new Double(xmin));
        box.put("ymin", new Double(ymin));
        box.put("xmax", new Double(xmax));
        box.put("ymax", new Double(ymax));
        GetFeatureRequestMsg request = new GetFeatureRequestMsg();
        request.setOperationID(9);
        request.setStringProperty("FeatureName", "Cog");
        request.setObjectProperty("SpatialConstraint", box);
        service.onMessageReceived(request);
        return (FeatureCollection) sh.last().getContent();
    }

    @Test
    public void seededCogIsAPointInsideTheAreaOnly() throws Exception {
        FeatureCollection inside = cogsIn(-77.5, 38.7, -77.2, 39.0);
        assertEquals(1, inside.getSize());
        Feature cog = inside.getFeature(0);
        assertEquals("Demo County", cog.getProperty("Name"));
        GM_Point point = (GM_Point) cog.getGeometryProperties()[0];
        assertEquals(-77.3064, point.getX(), 1e-6);
        assertEquals(38.8462, point.getY(), 1e-6);
        assertEquals(0, cogsIn(-100.0, 30.0, -90.0, 35.0).getSize());
        // A box one degree wide and two high takes in the seeded point plus two more COGs, three
        // in all.
        assertEquals(3, cogsIn(-78.0, 37.0, -77.0, 39.0).getSize());
    }

    @Test
    public void pointOfContactIsNamedWithoutItsMissingParts() throws Exception {
        GetFeatureRequestMsg request = new GetFeatureRequestMsg();
        request.setOperationID(100);
        request.setStringProperty("FeatureName", "PointOfContact");
        request.setObjectProperty("ComparisonConstraint", Collections.singletonMap("cogid", new Long(1000)));
        service.onMessageReceived(request);
        FeatureCollection pocs = (FeatureCollection) sh.last().getContent();
        assertEquals("SystemAdministrator", pocs.getFeature(0).getProperty("Name"));
    }
}
