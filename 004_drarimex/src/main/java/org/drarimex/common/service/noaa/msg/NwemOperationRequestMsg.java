package org.drarimex.common.service.noaa.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Base request message for NWEM operations.
 * 
 */
public class NwemOperationRequestMsg extends OperationRequestMsg
{
}
