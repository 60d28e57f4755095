/*
 * Subclasses OperationRequestMsg without adding state, so only its type marks it.
 */
package org.drarimex.common.service.ftp.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class FTPOperationRequestMsg extends OperationRequestMsg
{
  public FTPOperationRequestMsg()
  {

  }
}
