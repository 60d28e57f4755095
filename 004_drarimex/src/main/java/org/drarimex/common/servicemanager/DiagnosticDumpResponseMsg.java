/*
 * Response type for a dump request; both constructors only delegate to OperationResponseMsg, one
 * passing a TransportMsg.
 */
package org.drarimex.common.servicemanager;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
*  Response to a diagnostic dump request.
*/
public class DiagnosticDumpResponseMsg extends OperationResponseMsg
{
public DiagnosticDumpResponseMsg() {super();}

public DiagnosticDumpResponseMsg(TransportMsg msg)
	{super(msg);}
}
