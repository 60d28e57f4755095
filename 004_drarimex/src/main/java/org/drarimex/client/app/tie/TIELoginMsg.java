/*
 * Login message type adding nothing to the inherited TransportMsg behavior.
 */
package org.drarimex.client.app.tie;

import org.drarimex.transport.msg.TransportMsg;

public class TIELoginMsg extends TransportMsg
{




}
