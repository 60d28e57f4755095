/*
 * Simulates loading a map. The constructor reads the map id, COG id and version, and builds one
 * CMISOperator carrying that COG id. Each performAction call sends a MapRequestMsg with content
 * LOAD WORKING through the inherited sendAndWait, from the client's queue to the central server
 * queue.
 */
package org.drarimex.client.util.loadsim.action.mapping;

import java.util.Hashtable;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.mapping.msg.MapRequestMsg;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class LoadMapAction extends SimulatorAction {

    private long mapId;
    private long cogId;
    private CMISOperator cmisOperator;
    private long versionNum;

    /**
     * Empty constructor
     * @throws Exception
     */
    public LoadMapAction() throws Exception {}

    /**
     * LoadMapAction constructor comment.
     * @param params java.lang.String
     */
    public LoadMapAction(String params) throws Exception {
        super(params, "");

        mapId = this.getLongDef("id", 0);
        cogId = this.getLongDef("cogId", 1000L);
        versionNum = this.getLongDef("version", 0);

        // This operator object is created once and placed in every request this action sends; only
        // its COG id is set.
        cmisOperator = new CMISOperator();
        cmisOperator.setCOGID(cogId);
    }

    public String getSyntax() {
        return "LoadMap(id=0,cogId=1000,version=0)";
    }

    public String getActionName() {
        return "LoadMap";
    }

    protected void performAction(SocketBasedClient client, Hashtable queues) throws Exception {
        MessageQueue clientQueue = (MessageQueue)queues.get(client.getRoutingIDForSelf());
        MessageQueue serverQueue = (MessageQueue)queues.get("SERVER=CENTRAL");

        MapRequestMsg msg = new MapRequestMsg();
        msg.setContent("LOAD WORKING");
        msg.setLongProperty("MAPID", mapId);
        msg.setLongProperty("VERSIONNUM", versionNum);
        msg.setObjectProperty("OPERATOR", cmisOperator);
        // A new id comes from genUniqueID on every call, so repeated runs differ in NEWLAYERID,
        // while the map id, version and operator stay fixed.
        msg.setLongProperty("NEWLAYERID", Utilities.genUniqueID());
        msg.setBooleanProperty("SERVICED", false);

        sendAndWait(msg, clientQueue, serverQueue);
    }

}
