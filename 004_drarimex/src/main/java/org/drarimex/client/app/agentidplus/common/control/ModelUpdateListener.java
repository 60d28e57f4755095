/*
 * Callback that ModelUpdateNotifier invokes, through performUpdate, on each listener registered
 * under a key it is notified for.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;

public interface ModelUpdateListener extends Serializable
{
    public abstract void performUpdate()
        throws CMISApplicationException, CMISSystemException;
}
