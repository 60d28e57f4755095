package org.drarimex.common.service.metadata.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * A helper Request Message Class for the Meta Data Service
 */
public class MetaDataOperationRequestMsg extends OperationRequestMsg
{
}
