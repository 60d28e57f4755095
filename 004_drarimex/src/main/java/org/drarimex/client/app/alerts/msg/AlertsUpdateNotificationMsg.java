package org.drarimex.client.app.alerts.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Class represents the notification message object for an Alerts update
 * 
 */
public class AlertsUpdateNotificationMsg extends OperationRequestMsg
{
}
