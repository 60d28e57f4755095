/*
 * Defines a parameterless load-simulator action whose script syntax and reported action name are
 * the same bare word, RetrieveSNR. The simulator calls performAction with the client and the
 * shared table of message queues.
 */
package org.drarimex.client.util.loadsim.action.snr;

import java.util.Hashtable;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class RetrieveSNR extends SimulatorAction {

  public RetrieveSNR() throws Exception {
    super();
  }

  public String getSyntax() {
    return "RetrieveSNR";
  }
  
  public String getActionName() {
    return "RetrieveSNR";
  }

  protected void performAction(SocketBasedClient oClient, Hashtable aoThreadQueueTable) throws Exception {

    // Each client thread's queue is keyed in the shared table by that client's own routing ID, and
    // the central server's queue by the fixed key SERVER=CENTRAL.
    MessageQueue clientThreadMsgQ = (MessageQueue) aoThreadQueueTable.get(oClient.getRoutingIDForSelf());
    MessageQueue serverThreadMsgQ = (MessageQueue) aoThreadQueueTable.get("SERVER=CENTRAL");


  }

}
