package org.drarimex.common.service.notification.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * The request message sent to NotificationService.
 * 
 */
public class NotificationOperationRequestMsg extends OperationRequestMsg
{
}
