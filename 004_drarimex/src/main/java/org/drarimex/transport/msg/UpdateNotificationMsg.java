/*
 * A marker subtype that adds nothing to TransportMsg and only identifies update notifications.
 */
package org.drarimex.transport.msg;

public class UpdateNotificationMsg extends TransportMsg {
}
