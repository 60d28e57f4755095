package org.drarimex.common.servicemanager;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
*  This message sends a dump request to service managers.
*/
public class DiagnosticDumpRequestMsg extends OperationRequestMsg
{
}
