/*
 * Update notification subtype with an empty constructor and no added state.
 */
package org.drarimex.common.service.tie.msg;

import org.drarimex.transport.msg.UpdateNotificationMsg;

public class TIEUpdateNotificationMsg extends UpdateNotificationMsg
{
    public TIEUpdateNotificationMsg()
    {
    }
}
