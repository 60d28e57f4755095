/*
 * Correlated reply carrying a Hashtable of incident names, stored under appList and handed in at
 * construction.
 */
package org.drarimex.client.service.attachment.msg;

import java.util.Hashtable;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Reply message carrying the incident name list.
 */

public class ResponseGetIncidentNameMsg extends CorrelatedReplyMsg {
  private Hashtable appList = null;
	
  public ResponseGetIncidentNameMsg(TransportMsg requestMessage, Hashtable apps) {
    // Unlike several sibling replies, this constructor makes no setCorrelationID call, so
    // correlation rests on the parent constructor alone.
    super(requestMessage);
    appList = apps;
  }
	
  public ResponseGetIncidentNameMsg() {
    super();
  }

  public Hashtable getAppList() {
    return appList;
  }
}
