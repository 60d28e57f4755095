/*
 * Sends one "retrieve" request for a single incident, chosen by incident id, COG id and version
 * number, to the central server each time the simulator runs the action. The three values are read
 * from parameters once in the named constructor. The request always asks for the non-archived
 * incident.
 */
package org.drarimex.client.util.loadsim.action.tie;

import java.util.Hashtable;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

/**
 * Action to retrieve a single TIE Incident.
 */
public class RetrieveIncidentAction extends SimulatorAction {
  private long incidentId;
  private long cogId;
  private long versionNum;

  public RetrieveIncidentAction() throws Exception {
  }

  public RetrieveIncidentAction(String astrActionName) throws Exception {
    super(astrActionName, "");

    // With defaults this retrieves incident 0, version 0, from COG 2.
    incidentId = getLongDef("id", 0);
    cogId = getLongDef("cogId", 2);
    versionNum = getLongDef("version", 0);
  }

  public String getSyntax() {
    // The syntax string lists the parameters with the same defaults the constructor uses.
    return "RetrieveIncident(id=0,cogId=2,version=0)";
  }

  public String getActionName() {
    return "RetrieveIncident";
  }

  protected void performAction(SocketBasedClient oClient,
      Hashtable aoThreadQueueTable) throws Exception {
    MessageQueue clientThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get(oClient.getRoutingIDForSelf());
    MessageQueue serverThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get("SERVER=CENTRAL");

    // Property names differ from the parameter names: version becomes versionNumber and id becomes
    // incidentId.
    TIEOperationRequestMsg oRequest = new TIEOperationRequestMsg();
    oRequest.setContent("retrieve");
    oRequest.setLongProperty("incidentId", incidentId);
    oRequest.setLongProperty("cogId", cogId);
    oRequest.setLongProperty("versionNumber", versionNum);
    // Archived is always false; no parameter changes it.
    oRequest.setBooleanProperty("archived", false);

    sendAndWait(oRequest, clientThreadMsgQ, serverThreadMsgQ);
  }
}
