/*
 * Response message for lookup data; an instance can be built from the request it answers.
 */
package org.drarimex.common.service.lookups.msg;

import org.drarimex.transport.msg.OperationResponseMsg;

public class LookupDataResponseMsg extends OperationResponseMsg {

  public LookupDataResponseMsg() {}

  /**
   * Passes the answered request to the OperationResponseMsg constructor.
   */
  public LookupDataResponseMsg(LookupDataRequestMsg req) {
    super(req);
  }
}
