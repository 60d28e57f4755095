/*
 * Drives one session's requests through translation and dispatch. init checks the session, creates
 * a MessageDispatcher once and stores the processor in the session under "RequestProcessor". Each
 * processRequest overload rechecks the session, asks TranslatorFactory for a translator by key,
 * has it build a TransportMsg and passes that to the dispatcher. Failures are logged and shown
 * through DesktopMessage rather than thrown, with code 91 for CMISApplicationException and 90 for
 * CMISSystemException. Both overloads are synchronized, so one processor handles a single request
 * at a time.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.client.app.agentidplus.common.model.DesktopMessage;
import org.drarimex.transport.msg.TransportMsg;

public final class RequestProcessor implements Serializable
{
    private static Logger logger = Logger.getLogger("CMIS");

    private HttpSession session;
    private MessageDispatcher messageDispatcher;

    /**
     * Leaves session unset; until init runs, each processRequest reports a null session.
     */
    public RequestProcessor()
    {
    }

    public RequestProcessor(HttpSession session)
    {
        init(session);
    }

    public void init(HttpSession session)
    {
        try
        {
            // Assigned before the null check so the catch blocks below pass this same value to
            // DesktopMessage.
            this.session = session;

            if (this.session == null)
                throw new CMISApplicationException("Initialize RequestProcessor: NULL HttpSession object detected");

            try
            {
                session.isNew();
            }
            catch (IllegalStateException e)
            {
                throw new CMISApplicationException("Initialize RequestProcessor: HttpSession expired "+e.toString());
            }

            // Created only on the first successful init; later calls rebind the session but keep
            // the dispatcher built with the earlier session.
            if (messageDispatcher == null)
                messageDispatcher = new MessageDispatcher(session);
            this.session.setAttribute("RequestProcessor", this);
        }
        catch (CMISApplicationException cmisAppExcp)
        {
            logger.warning(cmisAppExcp.toString());
            (new DesktopMessage(this.session, 91, cmisAppExcp.toString())).displayMessage();
        }
        catch (CMISSystemException cmisSysExcp)
        {
            logger.severe(cmisSysExcp.toString());
            (new DesktopMessage(this.session, 90, cmisSysExcp.toString())).displayMessage();
        }
        catch (Throwable exception)
        {
            // Catching Throwable means init itself never throws; unexpected failures are reported
            // with code 90.
            logger.severe(exception.toString());
            (new DesktopMessage(this.session, 90, exception.toString())).displayMessage();
        }
    }

    public synchronized void processRequest(EventRequest eventRequest)
    {
        try
        {
            if (this.session == null)
                throw new CMISApplicationException("RequestProcess processRequest(): NULL HttpSession object detected");

            try
            {
                session.isNew();
            }
            catch (IllegalStateException e)
            {
                throw new CMISApplicationException("RequestProcess processRequest(): HttpSession expired "+e.toString());
            }

            // The selected screen name is the translator key. In pooled mode the translator is
            // checked out here and returned to the pool inside translateMessage.
            MessageTranslator messageTranslator = TranslatorFactory.getTranslatorFactory().getTranslator(eventRequest.getSelectedScreen());

            if (messageTranslator != null)
            {
                TransportMsg transportMsg = messageTranslator.translateMessage(session, eventRequest);
      
                // A null message, for example from MessageTranslatorAdapter or an unsupported
                // request type, is reported as a system error and nothing is dispatched.
                if (transportMsg != null)
                    messageDispatcher.dispatchMessage(transportMsg);
                else
                    throw new CMISSystemException("RequestProcess processRequest(): No Message Generated. "+eventRequest.toString());
            }
            else
                throw new CMISSystemException("RequestProcess processRequest(): No MessageTranslator Available. "+eventRequest.toString());
        }
        catch (CMISApplicationException cmisAppExcp)
        {
            // Only the two CMIS exception types are caught here; unlike init, a runtime exception
            // propagates to the caller.
            logger.warning(cmisAppExcp.toString());
            (new DesktopMessage(session, 91, cmisAppExcp.toString())).displayMessage();
        }
        catch (CMISSystemException cmisSysExcp)
        {
            logger.severe(cmisSysExcp.toString());
            (new DesktopMessage(session, 90, cmisSysExcp.toString())).displayMessage();
        }
    }

    public synchronized void processRequest(HttpServletRequest request)
    {
        try
        {
            if (session == null)
                throw new CMISApplicationException("RequestProcess processRequest(): NULL HttpSession object detected");

            try
            {
                session.isNew();
            }
            catch (IllegalStateException e)
            {
                throw new CMISApplicationException("RequestProcess processRequest(): HttpSession expired "+e.toString());
            }

            // The path info after the servlet path selects the translator, e.g. "/login " is
            // trimmed to "/login" before lookup. A request without path info is a system error.
            String key = request.getPathInfo();
            if (key == null)
                throw new CMISSystemException("RequestProcess processRequest(): No PathInfo. "+request.toString());
            key = key.trim();
            System.out.println("PathInfo="+key);
            // Lookup errors surface as application errors (code 91) in pooled mode and system
            // errors (code 90) in desktop mode, per TranslatorFactoryImpl.
            MessageTranslator messageTranslator = TranslatorFactory.getTranslatorFactory().getTranslator(key);

            if (messageTranslator != null)
            {
                TransportMsg transportMsg = messageTranslator.translateMessage(session, request);

                if (transportMsg != null)
                    messageDispatcher.dispatchMessage(transportMsg);
                else
                    throw new CMISSystemException("RequestProcess processRequest(): No Message Generated. "+request.toString());
            }
            else
                throw new CMISSystemException("RequestProcess processRequest(): No MessageTranslator Available. "+request.toString());
        }
        catch (CMISApplicationException cmisAppExcp)
        {
            logger.warning(cmisAppExcp.toString());
            (new DesktopMessage(session, 91, cmisAppExcp.toString())).displayMessage();
        }
        catch (CMISSystemException cmisSysExcp)
        {
            logger.severe(cmisSysExcp.toString());
            (new DesktopMessage(session, 90, cmisSysExcp.toString())).displayMessage();
        }
    }
}
