/*
 * Requests the incident list of one COG from the central server, either as a single "retrieveall"
 * request or as "retrieveallbatch", chosen by a parameter read at construction. Each run sends one
 * request through sendAndWait on the client's own queue and the server queue.
 */
package org.drarimex.client.util.loadsim.action.tie;

import java.util.Hashtable;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class RetrieveIncidentListAction extends SimulatorAction {
  private boolean bRetrieveAll;
  private long lCogId;

  public RetrieveIncidentListAction() throws Exception {
  }

  public RetrieveIncidentListAction(String astrActionName) throws Exception {
    super(astrActionName, "");
    // Both values are fixed per instance; by default the action asks for all records of COG 1000.
    bRetrieveAll = getBooleanDef("retrieveall", true);
    lCogId = getLongDef("cogId", 1000);
  }

  public String getSyntax() {
    return "RetrieveIncidentList(retrieveAll=true,cogId=1000)";
  }

  public String getActionName() {
    return "RetrieveIncidentList";
  }

  protected void performAction(SocketBasedClient oClient,
      Hashtable aoThreadQueueTable) throws Exception {
    MessageQueue clientThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get(oClient.getRoutingIDForSelf());
    MessageQueue serverThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get("SERVER=CENTRAL");

    TIEOperationRequestMsg oRequest = new TIEOperationRequestMsg();

    // When true, the content is "retrieveall" with the retrieveAllRecords flag set; otherwise the
    // content is "retrieveallbatch" and the flag is not added.
    if (bRetrieveAll) {
      oRequest.setBooleanProperty("retrieveAllRecords", true);
      oRequest.setContent("retrieveall");
    } else {
      oRequest.setContent("retrieveallbatch");
    }

    // The COG id is set in both branches.
    oRequest.setLongProperty("cogId", lCogId);

    sendAndWait(oRequest, clientThreadMsgQ, serverThreadMsgQ);
  }
}
