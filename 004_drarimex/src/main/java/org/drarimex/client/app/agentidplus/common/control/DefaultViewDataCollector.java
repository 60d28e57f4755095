package org.drarimex.client.app.agentidplus.common.control;

import java.util.Iterator;
import java.util.Map;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.transport.msg.TransportMsg;

/**
 * This class is the default implementation of ViewDataCollector.
 * It simply uses the reply message received from the server as data content. There is no data conversion at all.
 */
public class DefaultViewDataCollector extends ViewDataCollector {

    /**
     * Updates the data maintained in the session according to the reply message received from server.
     * This method simply uses the message content as data content without making any data conversion.
     * The reply message must have a message content type of java.util.Map, otherwise exceptions will be thrown
     * @return java.util.Iterator
     * @param message org.drarimex.transport.msg.TransportMsg
     */
    public Iterator updateViewData(TransportMsg message) throws CMISApplicationException, CMISSystemException {
        // The iterator returned yields the keys copied into the session.
        Iterator iter = null;
        String key;

        try {
            Object obj = message.getContent();
            // Null content is an application exception, non-Map content a system exception.
            if (obj==null) {
                throw new CMISApplicationException("DefaultViewDataCollector updataViewData(): reply message has null content.");
            } else {
                if (obj instanceof Map) {
                    Map map = (Map)obj;
                    iter = map.keySet().iterator();
                    while(iter.hasNext()) {
                        // Every key must be a String; any other key fails this cast and becomes a
                        // CMISSystemException.
                        key = (String) iter.next();
                        // Under the Servlet API, listeners see a removal and then an addition
                        // instead of a replacement, and a null map value leaves the attribute
                        // absent.
                        session.removeAttribute(key);
                        session.setAttribute(key, map.get(key));
                    }
                    iter = map.keySet().iterator();
                } else {
                    throw new CMISSystemException("DefaultViewDataCollector updataViewData() : reply message must have a Map content type.");
                }
            }
        } catch (CMISSystemException cse) {
            throw cse;
        } catch (CMISApplicationException cae) {
            throw cae;
        } catch(Exception ex) {
            throw new CMISSystemException("DefaultViewDataCollector updataViewData() : unexpected exception, " + ex.toString());
        }

        return iter;
    }
}
