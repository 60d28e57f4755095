/*
 * Exercises a map service by sending pairs of map modification messages through a services proxy
 * and wiping the test rows before the tests. main deletes rows for layer ids 1000 and 1001 from
 * the remote database, starts and connects the proxy, repeats the same deletes locally, then runs
 * the in-order test followed by the out-of-order test. Each test builds two messages for map 123,
 * sends the first, sleeps one second and sends the second. The instance holds no state of its own;
 * the database configuration file name set on DatabaseManager is shared, so the remote cleanup
 * must run before the local one.
 */
package org.drarimex.common.mapping;

import java.util.ArrayList;
import java.util.List;

import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.GISMap;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.mapping.msg.MapModificationMsg;

/**
 * This class provides methods for testing the 
 * map service.  <b>Do not call this class from
 * anywhere except main!</b>
 */
public class MapServiceTester
{
    /**
     * In-order case: the first message adds layer 1001 and the second adds a shape that points at
     * it, so the layer is sent before anything refers to it.
     */
    public void doInOrderMessageTest(CMISServicesProxy proxy) throws Exception
    {
        // ---------- BEGIN LAYER AND SHAPE ADD TEST
        GISMap map = new GISMap(123);
        CMISOperator cmisOperator = new CMISOperator(1009, 1000, "testoperator", "changeme", null, false,
                                                        true);

        // Each list is registered on the message under its own property key, and newLayer is added
        // to addedLayers before the send, so the first message carries one added layer and five
        // empty lists.
        List addedLayers = new ArrayList();
        List updatedLayers = new ArrayList();
        List deletedLayers = new ArrayList();

        List addedShapes = new ArrayList();
        List updatedShapes = new ArrayList();
        List deletedShapes = new ArrayList();

        MapModificationMsg mapModificationMsg = new MapModificationMsg();
        mapModificationMsg.setContent("MODIFICATION");
        // The first message identifies the sender by the operator's COGID, while the second one
        // below carries the whole operator object under OPERATOR instead.
        mapModificationMsg.setLongProperty("COGID", cmisOperator.getCOGID());
        mapModificationMsg.setLongProperty("MAPID", map.getId());
        mapModificationMsg.setObjectProperty("ADDEDLAYERS", addedLayers);
        mapModificationMsg.setObjectProperty("UPDATEDLAYERS", updatedLayers);
        mapModificationMsg.setObjectProperty("DELETEDLAYERS", deletedLayers);
        mapModificationMsg.setObjectProperty("ADDEDSHAPES", addedShapes);
        mapModificationMsg.setObjectProperty("UPDATEDSHAPES", updatedShapes);
        mapModificationMsg.setObjectProperty("DELETEDSHAPES", deletedShapes);

        Layer newLayer = new Layer(1001, "MapServiceTestLayer A");
        
        // A point shape at the origin is tied to layer 1001 through setLayerID, which is the link
        // the second message depends on.
        CMIS_Shape shape = new CMIS_Point(new Coordinate(0.0, 0.0, 0.0));
        shape.setLayerID(newLayer.getID());

        addedLayers.add(newLayer);
            
        proxy.sendMessage(mapModificationMsg);

        // Thread.sleep is static and always pauses the calling thread; the one-second gap
        // separates the two sends in time.
        Thread.currentThread().sleep(1000);

        List operatorAddedLayers = new ArrayList();
        List operatorUpdatedLayers = new ArrayList();
        List operatorDeletedLayers = new ArrayList();

        List operatorAddedShapes = new ArrayList();
        List operatorUpdatedShapes = new ArrayList();
        List operatorDeletedShapes = new ArrayList();

        MapModificationMsg mapModificationMsg2 = new MapModificationMsg();
        mapModificationMsg2.setContent("MODIFICATION");
        mapModificationMsg2.setObjectProperty("OPERATOR", cmisOperator);
        mapModificationMsg2.setLongProperty("MAPID", map.getId());
        mapModificationMsg2.setObjectProperty("ADDEDLAYERS", operatorAddedLayers);
        mapModificationMsg2.setObjectProperty("UPDATEDLAYERS", operatorUpdatedLayers);
        mapModificationMsg2.setObjectProperty("DELETEDLAYERS", operatorDeletedLayers);
        mapModificationMsg2.setObjectProperty("ADDEDSHAPES", operatorAddedShapes);
        mapModificationMsg2.setObjectProperty("UPDATEDSHAPES", operatorUpdatedShapes);
        mapModificationMsg2.setObjectProperty("DELETEDSHAPES", operatorDeletedShapes);

        // Only the shape goes into the second message; all of its layer lists stay empty.
        operatorAddedShapes.add(shape);
            
        proxy.sendMessage(mapModificationMsg2);
        // ---------- END LAYER AND SHAPE ADD TEST
    }

    /**
     * Out-of-order case: the first message adds a shape on layer 1000 before any message has added
     * that layer, and the second message then adds the layer.
     */
    public void doOutOfOrderMessageTest(CMISServicesProxy proxy) throws Exception
    {
        // ---------- BEGIN SHAPE AND LAYER ADD TEST
        GISMap map = new GISMap(123);
        CMISOperator cmisOperator = new CMISOperator(1009, 1000, "testoperator", "changeme", null, false,
                                                        true);

        List addedLayers = new ArrayList();
        List updatedLayers = new ArrayList();
        List deletedLayers = new ArrayList();

        List addedShapes = new ArrayList();
        List updatedShapes = new ArrayList();
        List deletedShapes = new ArrayList();

        MapModificationMsg mapModificationMsg = new MapModificationMsg();
        mapModificationMsg.setContent("MODIFICATION");
        mapModificationMsg.setLongProperty("COGID", cmisOperator.getCOGID());
        mapModificationMsg.setLongProperty("MAPID", map.getId());
        mapModificationMsg.setObjectProperty("ADDEDLAYERS", addedLayers);
        mapModificationMsg.setObjectProperty("UPDATEDLAYERS", updatedLayers);
        mapModificationMsg.setObjectProperty("DELETEDLAYERS", deletedLayers);
        mapModificationMsg.setObjectProperty("ADDEDSHAPES", addedShapes);
        mapModificationMsg.setObjectProperty("UPDATEDSHAPES", updatedShapes);
        mapModificationMsg.setObjectProperty("DELETEDSHAPES", deletedShapes);

        // Layer 1000 differs from the 1001 used in the in-order test, and both ids are covered by
        // the cleanup deletes.
        Layer newLayer2 = new Layer(1000, "MapServiceTestLayer A");
            
        CMIS_Shape shape2 = new CMIS_Point(new Coordinate(0.0, 0.0, 0.0));
        shape2.setLayerID(newLayer2.getID());
            
        addedShapes.add(shape2);
            
        proxy.sendMessage(mapModificationMsg);

        Thread.currentThread().sleep(1000);

        List operatorAddedLayers = new ArrayList();
        List operatorUpdatedLayers = new ArrayList();
        List operatorDeletedLayers = new ArrayList();

        List operatorAddedShapes = new ArrayList();
        List operatorUpdatedShapes = new ArrayList();
        List operatorDeletedShapes = new ArrayList();

        MapModificationMsg mapModificationMsg2 = new MapModificationMsg();
        mapModificationMsg2.setContent("MODIFICATION");
        mapModificationMsg2.setObjectProperty("OPERATOR", cmisOperator);
        mapModificationMsg2.setLongProperty("MAPID", map.getId());
        mapModificationMsg2.setObjectProperty("ADDEDLAYERS", operatorAddedLayers);
        mapModificationMsg2.setObjectProperty("UPDATEDLAYERS", operatorUpdatedLayers);
        mapModificationMsg2.setObjectProperty("DELETEDLAYERS", operatorDeletedLayers);
        mapModificationMsg2.setObjectProperty("ADDEDSHAPES", operatorAddedShapes);
        mapModificationMsg2.setObjectProperty("UPDATEDSHAPES", operatorUpdatedShapes);
        mapModificationMsg2.setObjectProperty("DELETEDSHAPES", operatorDeletedShapes);

        operatorAddedLayers.add(newLayer2);
            
        proxy.sendMessage(mapModificationMsg2);
        // ---------- END SHAPE AND LAYER ADD TEST
    }
	
    /**
     * Points DatabaseManager at the remote configuration, deletes Coord rows, then Shape rows,
     * then Layer rows for ids 1000 and 1001, commits, and sets the local configuration back; if
     * any step throws, the restoring line is never reached and the remote file stays selected.
     */
    public void doRemoteDBCleanup() throws Exception
    {
        DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
        DataHelper.connect();
        DataHelper.exec("delete from Coord where layerid=1000 or layerid=1001");
        DataHelper.exec("delete from Shape where layerid=1000 or layerid=1001");
        DataHelper.exec("delete from Layer where id=1000 or id=1001");
        DataHelper.commit();
        DatabaseManager.setConfigFileName("DatabaseManagerConfig.xml");
    }

    /**
     * Runs the same three deletes in the same child-before-parent order against whichever
     * configuration is currently set, which after doRemoteDBCleanup is DatabaseManagerConfig.xml.
     */
    public void doLocalDBCleanup() throws Exception
    {        
        DataHelper.connect();
        DataHelper.exec("delete from Coord where layerid=1000 or layerid=1001");
        DataHelper.exec("delete from Shape where layerid=1000 or layerid=1001");
        DataHelper.exec("delete from Layer where id=1000 or id=1001");
        DataHelper.commit();
    }

    /**
     * Test driver.
     */
    public static void main(String[] args) {
        try 
        {
            MapServiceTester mapServiceTester = new MapServiceTester();
            // Remote cleanup runs before the proxy starts, so the server side begins without rows
            // for layers 1000 and 1001.
            mapServiceTester.doRemoteDBCleanup();

            CMISServicesProxy proxy = new CMISServicesProxy();            
            proxy.setServerName("DataSyncTestServer");
            proxy.start();
            // The timeout passed here comes from the proxy's own suggestion, narrowed to int by
            // the cast.
            proxy.connectAndWait(1000, "testoperator", "changeme", (int)proxy.getSuggestedSendAndWaitTimeout());

            // Local cleanup runs only after the connection is made and before either test sends a
            // message.
            mapServiceTester.doLocalDBCleanup();
            mapServiceTester.doInOrderMessageTest(proxy);
            mapServiceTester.doOutOfOrderMessageTest(proxy);
        }
        catch(Exception ex)
        {
            // Any exception from cleanup, connection or a test skips every later step and is only
            // printed.
            ex.printStackTrace();
        }
    }
}
