/*
 * Mapping modification message; a TransportMsg subtype with no members of its own.
 */
package org.drarimex.common.service.mapping.msg;

import org.drarimex.transport.msg.TransportMsg;

public class MapModificationMsg
      extends TransportMsg {
}
