/*
 * A marker subtype that adds nothing to TransportMsg and only identifies heartbeat pings.
 */
package org.drarimex.transport.msg;

public class HeartbeatPingMsg extends TransportMsg {
}
