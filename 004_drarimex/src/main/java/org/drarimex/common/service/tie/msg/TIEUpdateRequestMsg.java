/*
 * Update request subtype with an empty constructor and no added state.
 */
package org.drarimex.common.service.tie.msg;

import org.drarimex.transport.msg.UpdateRequestMsg;

public class TIEUpdateRequestMsg extends UpdateRequestMsg
{
    public TIEUpdateRequestMsg()
    {
    }
}
