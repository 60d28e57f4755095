/*
 * Tests MappingPersistenceService against a freshly opened central database. Each service test
 * opens the database, starts one or two services over TestCentralDb instances, and inserts
 * Incident rows whose ids are then used as map ids. It then sends modification and load messages
 * and picks replies out of the recorded sent list with lastOf. The tests do not assume the
 * database work is done when onMessageReceived returns: they call waitUntilDBComplete or poll up
 * to 50 times with 100 ms sleeps, about five seconds. The shapefile test reads a test resource
 * directly through ShapefileUtility, with no service.
 */
package org.drarimex.common.service.mapping;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.CMIS_Polygon;
import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.client.app.mapping.importsupport.shapefilesupport.ShapefileUtility;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.gis.TestCentralDb;
import org.drarimex.common.mapping.MapPersistenceBroker;
import org.drarimex.common.service.mapping.msg.MapModificationMsg;
import org.drarimex.common.service.mapping.msg.MapRequestMsg;
import org.drarimex.common.service.mapping.msg.MapResponseMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.Test;

/** Map shapes saved as a working map and loaded back through the service; a shapefile read as map shapes. */
public class MapPersistenceTest {

    @Test
    public void savedShapesComeBackWithTheWorkingMap() throws Exception {
        TestCentralDb.open();
        TestCentralDb sh = new TestCentralDb(true);
        MappingPersistenceService service = new MappingPersistenceService();
        service.start(sh, Logger.getLogger("CMIS"));
        // a map is the map of an incident, under the incident's id
        Connection db = DatabaseManager.getConnection();
        // The commit makes the Incident row visible to the connections the service opens for
        // itself.
        db.createStatement().executeUpdate("INSERT INTO Incident (id, cogId) VALUES (55, 1000)");
        db.commit();
        DatabaseManager.closeConnection(db);

        Layer layer = new Layer(7001L, "Demo County");
        layer.setLevel(1);
        // Four coordinates, the last equal to the first, close the ring into a triangle; the
        // checks later read corners 1 and 2 back.
        CMIS_Polygon polygon = new CMIS_Polygon(new ArrayList(Arrays.asList(new Coordinate(-77.32, 38.86),
                new Coordinate(-77.28, 38.86), new Coordinate(-77.28, 38.82), new Coordinate(-77.32, 38.86))));
        CMIS_Point symbol = new CMIS_Point(new Coordinate(-77.3, 38.84));
        symbol.setSymbolID(3002);
        // Ids 7100 and 7101 go to the polygon and the point in that order. Each shape is also
        // named after its id and placed on layer 7001.
        long id = 7100;
        for (CMIS_Shape shape : new CMIS_Shape[] { polygon, symbol }) {
            shape.setLayerID(layer.getID());
            shape.getDrawableAttributes().setName("shape " + id);
            shape.setID(id++);
        }
        MapModificationMsg modification = new MapModificationMsg();
        modification.setContent("MODIFICATION");
        modification.setLongProperty("MAPID", 55);
        modification.setLongProperty("COGID", 1000);
        modification.setObjectProperty("ADDEDLAYERS", new ArrayList(Arrays.asList(layer)));
        modification.setObjectProperty("ADDEDSHAPES", new ArrayList(Arrays.asList(polygon, symbol)));
        // All six list properties are set; the four unused ones are set to empty lists, as the
        // modification helper also does.
        for (String none : new String[] { "UPDATEDLAYERS", "DELETEDLAYERS", "UPDATEDSHAPES", "DELETEDSHAPES" })
            modification.setObjectProperty(none, new ArrayList());
        service.onMessageReceived(modification);

        List shapes = new ArrayList();
        // Polls until both shapes come back or 50 tries have passed. Each try sleeps 100 ms, waits
        // for pending database work and reloads the map, so when the loop ends shapes holds the
        // features of the last answer.
        for (int tries = 0; tries < 50 && shapes.size() < 2; tries++) {
            Thread.sleep(100);
            service.waitUntilDBComplete();
            MapRequestMsg load = new MapRequestMsg();
            load.setContent("LOAD WORKING");
            load.setObjectProperty("OPERATOR", new CMISOperator(1000, 1000, "admin", null, null, false, true));
            load.setLongProperty("MAPID", 55);
            // NEWLAYERID gives the id for a layer the load has to create. Here layer 7001 already
            // exists, and the check below expects it to be the only layer.
            load.setLongProperty("NEWLAYERID", 7002);
            service.onMessageReceived(load);
            // Takes the newest MapResponseMsg and skips any other message the service sent.
            MapResponseMsg answer = (MapResponseMsg) lastOf(sh, MapResponseMsg.class);
            List layers = (List) answer.getObjectProperty("LAYERS");
            assertEquals(1, layers.size());
            assertEquals(7001L, ((Layer) layers.get(0)).getID());
            shapes = ((Layer) layers.get(0)).getFeatures();
        }
        assertEquals(2, shapes.size());
        // The test does not rely on the order of the shapes in the answer, so each shape is
        // checked according to its class.
        for (Object shape : shapes) {
            if (shape instanceof CMIS_Polygon) {
                List corners = ((CMIS_Polygon) shape).getCoordinates();
                assertEquals(4, corners.size());
                assertEquals(-77.28, ((Coordinate) corners.get(1)).getX(), 1e-9);
                assertEquals(38.82, ((Coordinate) corners.get(2)).getY(), 1e-9);
            } else {
                CMIS_Point point = (CMIS_Point) shape;
                assertEquals(3002, point.getSymbolID());
                assertEquals(38.84, point.getLatitude(), 1e-9);
                assertEquals(-77.3, point.getLongitude(), 1e-9);
            }
        }
    }

    @Test
    public void aNewCogLayerReachesTheDesktopsDatabaseUnderItsMap() throws Exception {
        TestCentralDb.open();
        TestCentralDb central = new TestCentralDb(true);
        // Two services share the one opened database: server runs over a TestCentralDb built with
        // true, desktop over one built with false.
        MappingPersistenceService server = new MappingPersistenceService(), desktop = new MappingPersistenceService();
        server.start(central, Logger.getLogger("CMIS"));
        desktop.start(new TestCentralDb(false), Logger.getLogger("CMIS"));
        Connection db = DatabaseManager.getConnection();
        db.createStatement().executeUpdate("INSERT INTO Incident (id, cogId) VALUES (56, 1000)");
        db.commit();
        DatabaseManager.closeConnection(db);

        // the map's first load makes the COG's layer; the desktop's local server keeps the answer
        MapRequestMsg load = new MapRequestMsg();
        load.setContent("LOAD WORKING");
        load.setObjectProperty("OPERATOR", new CMISOperator(1000, 1000, "dispatch", null, null, false, true));
        load.setLongProperty("MAPID", 56);
        load.setLongProperty("NEWLAYERID", 7202);
        server.onMessageReceived(load);
        TransportMsg answer = lastOf(central, MapResponseMsg.class);
        // The source id is set before the desktop receives the answer, as it would be on an answer
        // arriving from the central server.
        answer.setSourceID("SERVER=CENTRAL");
        desktop.onMessageReceived(answer);

        // a shape drawn on that layer finds it there, as the desktop's map modification needs
        CMIS_Point point = new CMIS_Point(new Coordinate(-77.3, 38.84));
        point.setLayerID(7202);
        boolean found = false;
        // Polls up to 50 times, 100 ms apart, until layer 7202 of map 56 and COG 1000 is found in
        // the database.
        for (int tries = 0; tries < 50 && !found; tries++) {
            Thread.sleep(100);
            found = MapPersistenceBroker.dbContainsOwningLayer(point, 1000, 56);
        }
        assertTrue(found);
    }

    /** A shape whose layer never arrives goes to a lost and found layer of its own map, one for each map. */
    @Test
    public void eachMapKeepsItsOwnLostAndFoundLayer() throws Exception {
        TestCentralDb.open();
        MappingPersistenceService service = new MappingPersistenceService();
        service.start(new TestCentralDb(true), Logger.getLogger("CMIS"));
        Connection db = DatabaseManager.getConnection();
        db.createStatement().executeUpdate("INSERT INTO Incident (id, cogId) VALUES (57, 1000)");
        db.createStatement().executeUpdate("INSERT INTO Incident (id, cogId) VALUES (58, 1000)");
        db.commit();
        for (long mapId = 57; mapId <= 58; mapId++) {
            Layer cogLayer = new Layer(7300L + mapId, "Demo County");
            cogLayer.setLevel(1);
            // Each map first gets its own COG layer, 7357 for map 57 and 7358 for map 58, before
            // the shape with the unknown layer is sent.
            service.onMessageReceived(modification(mapId, cogLayer, null));
            service.waitUntilDBComplete();
            CMIS_Point lost = new CMIS_Point(new Coordinate(-77.3, 38.84));
            lost.setLayerID(7399); // a layer that is in no map
            TransportMsg msg = modification(mapId, null, lost);
            msg.setTimesPulled(3);
            service.onMessageReceived(msg);
            service.waitUntilDBComplete();
        }
        // Expects exactly one lost and found layer per map. The map id goes into the assertion
        // message, so a failure names the map.
        for (long mapId = 57; mapId <= 58; mapId++) {
            java.sql.ResultSet rs = db.createStatement().executeQuery(
                    "SELECT COUNT(*) FROM Layer WHERE name = '$Lost And Found$' AND mapId = " + mapId);
            rs.next();
            assertEquals("map " + mapId, 1, rs.getInt(1));
        }
        DatabaseManager.closeConnection(db);
    }

    /**
     * Builds a modification for COG 1000 and the given map with at most one added layer and one
     * added shape. A null argument gives an empty list, and the other four lists are always empty.
     */
    private static MapModificationMsg modification(long mapId, Layer layer, CMIS_Shape shape) {
        MapModificationMsg msg = new MapModificationMsg();
        msg.setContent("MODIFICATION");
        msg.setLongProperty("MAPID", mapId);
        msg.setLongProperty("COGID", 1000);
        msg.setObjectProperty("ADDEDLAYERS", layer == null ? new ArrayList() : new ArrayList(Arrays.asList(layer)));
        msg.setObjectProperty("ADDEDSHAPES", shape == null ? new ArrayList() : new ArrayList(Arrays.asList(shape)));
        for (String none : new String[] { "UPDATEDLAYERS", "DELETEDLAYERS", "UPDATEDSHAPES", "DELETEDSHAPES" })
            msg.setObjectProperty(none, new ArrayList());
        return msg;
    }

    @Test
    public void shapefileRecordsInTheAreaBecomePolygons() throws Exception {
        // The path is given without an extension and is resolved from the working directory.
        ShapefileUtility towns = new ShapefileUtility("src/test/resources/shapes/towns");
        assertEquals(2, towns.getNumberOfRecords());
        // The area is passed as its upper-left corner, then its lower-right corner: the first
        // coordinate has the smaller x and the larger y.
        List both = towns.getShapes(new Coordinate(-77.4, 38.95), new Coordinate(-77.2, 38.8));
        assertEquals(2, both.size()); // Vienna's hole is left out: a polygon is its outer ring
        // A box around Fairfax alone, x from -77.33 to -77.29 and y from 38.81 to 38.87, returns
        // one record.
        List fairfax = towns.getShapes(new Coordinate(-77.33, 38.87), new Coordinate(-77.29, 38.81));
        assertEquals(1, fairfax.size());
        List ring = ((CMIS_Polygon) fairfax.get(0)).getCoordinates();
        // The ring comes back closed with five points, its first point (-77.32, 38.86) repeated at
        // the end.
        assertEquals(5, ring.size());
        assertEquals(-77.32, ((Coordinate) ring.get(0)).getX(), 1e-9);
        assertEquals(38.86, ((Coordinate) ring.get(0)).getY(), 1e-9);
        // A box about half a degree north-west of both towns returns an empty list, not null.
        assertEquals(0, towns.getShapes(new Coordinate(-78.0, 39.5), new Coordinate(-77.9, 39.4)).size());
    }

    /**
     * Scans sent from the newest message backwards and returns the first one of the given class.
     * When there is none, fail throws, so the return null after it is never reached.
     */
    private static TransportMsg lastOf(TestCentralDb sh, Class type) {
        for (int i = sh.sent.size() - 1; i >= 0; i--)
            if (type.isInstance(sh.sent.get(i)))
                return (TransportMsg) sh.sent.get(i);
        fail("no " + type.getSimpleName() + " sent");
        return null;
    }
}
