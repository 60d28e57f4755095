/*
 * Concrete MessageTranslator whose two generateMessage overloads both return null, so
 * translateMessage on it always yields null.
 */
package org.drarimex.client.app.agentidplus.common.control;

import javax.servlet.http.HttpServletRequest;

import org.drarimex.transport.msg.TransportMsg;

public class MessageTranslatorAdapter extends MessageTranslator
{
    protected TransportMsg generateMessage(EventRequest request)
    {
        return null;
    }

    protected TransportMsg generateMessage(HttpServletRequest request)
    {
        return null;
    }
}
