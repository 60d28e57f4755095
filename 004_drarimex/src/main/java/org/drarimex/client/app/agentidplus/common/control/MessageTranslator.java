/*
 * Turns an incoming request into a TransportMsg. translateMessage binds the caller's session and
 * passes an EventRequest or HttpServletRequest to the matching abstract generateMessage overload.
 * In every case it then clears the session and hands the instance back to TranslatorFactory.
 * Subclasses read the public session field while generating, so it holds a value only between
 * onStart and onEnd.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.transport.msg.TransportMsg;

public abstract class MessageTranslator implements Serializable
{
    public HttpSession session;

    protected abstract TransportMsg generateMessage(EventRequest request)
        throws CMISApplicationException, CMISSystemException;

    protected abstract TransportMsg generateMessage(HttpServletRequest request)
        throws CMISApplicationException, CMISSystemException;

    /**
     * Stores the session before checking it, so a null is kept until onEnd clears it. isNew serves
     * only as a probe, since it throws IllegalStateException on an invalidated session.
     */
    private void onStart(HttpSession session)
        throws CMISApplicationException
    {
        this.session = session;

        if (session == null)
            throw new CMISApplicationException("MessageTranslator onStart(): NULL HttpSession object detected");

        try
        {
            session.isNew();
        }
        catch (IllegalStateException e)
        {
            throw new CMISApplicationException("MessageTranslator onStart(): HttpSession expired "+e.toString());
        }
    }

    // release the resource to resource pool
    private void onEnd()
        throws CMISSystemException
    {
        session = null;

        try
        {
            TranslatorFactory.getTranslatorFactory().returnTranslator(this);
        }
        catch (Exception e)
        {
            throw new CMISSystemException("MessageTranslator onEnd(): "+
                                          "exception raised when returning to pool, "+
                                          e.toString());
        }
    }

    public TransportMsg translateMessage(HttpSession session, Object request)
        throws CMISApplicationException, CMISSystemException
    {
        try
        {
            onStart(session);

            TransportMsg msg = null;

            if (request instanceof EventRequest)
                msg = generateMessage((EventRequest) request);
            else if (request instanceof HttpServletRequest)
                msg = generateMessage((HttpServletRequest) request);

            // Any other request type leaves msg null, which RequestProcessor reports as no message
            // generated.
            return msg;
        }
        finally
        {
            // Runs even when onStart threw; an exception from onEnd replaces any exception already
            // propagating.
            onEnd();
        }
    }
}
