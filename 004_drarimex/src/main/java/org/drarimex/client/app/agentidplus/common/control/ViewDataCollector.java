/*
 * Base for objects that derive view data from a TransportMsg via updateViewData, returning an
 * Iterator. onStart and onEnd set and clear the public session field that subclasses use in
 * between.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.transport.msg.TransportMsg;

public abstract class ViewDataCollector implements Serializable
{
    public HttpSession session;
    
    public void onStart(HttpSession session)
    {
        this.session = session;
    }

    public void onEnd()
    {
        session = null;
    }

    public abstract Iterator updateViewData(TransportMsg msg)
        throws CMISApplicationException, CMISSystemException;
}
