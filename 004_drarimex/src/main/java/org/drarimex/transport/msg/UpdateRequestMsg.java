/*
 * A marker subtype that adds nothing to TransportMsg and only identifies update requests.
 */
package org.drarimex.transport.msg;

public class UpdateRequestMsg extends TransportMsg {
}
