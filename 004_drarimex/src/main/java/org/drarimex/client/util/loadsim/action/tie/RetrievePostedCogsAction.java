/*
 * Asks the central server which COGs a given incident version has been posted to, each time the
 * simulator runs the action. Incident id, COG id and version number are read from parameters once
 * in the named constructor and sent with the "retrieve posted cogs" request through sendAndWait.
 */
package org.drarimex.client.util.loadsim.action.tie;

import java.util.Hashtable;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

/**
 * Retrieves the COGs a TIE incident has been posted to.
 */
public class RetrievePostedCogsAction extends SimulatorAction {
  private long incidentId;
  private long cogId;
  private long versionNum;

  public RetrievePostedCogsAction() throws Exception {
  }

  public RetrievePostedCogsAction(String astrActionName) throws Exception {
    super(astrActionName, "");

    incidentId = getLongDef("id", 0);
    cogId = getLongDef("cogId", 2);
    // Version defaults to 1 here, whereas RetrieveIncidentAction defaults it to 0.
    versionNum = getLongDef("version", 1);
  }

  public String getSyntax() {
    // The syntax string lists the parameters with the same defaults the constructor uses.
    return "RetrievePostedCOGs(id=0,cogId=2,version=1)";
  }

  public String getActionName() {
    return "RetrievePostedCOGs";
  }

  protected void performAction(SocketBasedClient oClient,
      Hashtable aoThreadQueueTable) throws Exception {
    MessageQueue clientThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get(oClient.getRoutingIDForSelf());
    MessageQueue serverThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get("SERVER=CENTRAL");

    TIEOperationRequestMsg oRequest = new TIEOperationRequestMsg();
    // The content string names the server operation, words and spaces included; unlike
    // RetrieveIncidentAction, no archived flag is sent.
    oRequest.setContent("retrieve posted cogs");
    oRequest.setLongProperty("cogId", cogId);
    oRequest.setLongProperty("incidentId", incidentId);
    oRequest.setLongProperty("versionNumber", versionNum);

    sendAndWait(oRequest, clientThreadMsgQ, serverThreadMsgQ);
  }
}
