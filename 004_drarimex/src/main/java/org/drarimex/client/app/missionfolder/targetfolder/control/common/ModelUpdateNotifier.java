package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventSaveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteSaveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetSaveResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Keeps, per model name, the listeners to tell when that model changes. The constructor stores
 * this instance in the session under "ModelUpdateNotifier".
 */
public class ModelUpdateNotifier implements Serializable {
    /**
     * Maps a model name to an ArrayList of listeners. An entry is created together with its first
     * listener and dropped when removeListener empties it.
     */
    private Map listenerMap = new HashMap();

    public ModelUpdateNotifier(HttpSession session) {
        session.setAttribute("ModelUpdateNotifier", this);
    }

    /**
     * Send notification to listeners when they are subscribing for being notified
     *
     * @param modelNames
     * @param message
     * @throws org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException
     */
    public void notifyListeners(Collection modelNames, TransportMsg message) throws ClientException {
        // prepare notify flag ready for notification
        int notifyFlag = 4;

        // Only save responses tell an insert (42) from an update (41), using their INSERT
        // property. Every other message type passes 4 to the listeners.
        if (message instanceof SiteSaveResponseMsg ||
                message instanceof EventSaveResponseMsg ||
                message instanceof TargetSaveResponseMsg) {
            // 42 for an insert, 41 for an update
            if (message.getBooleanProperty("INSERT"))
                notifyFlag = 42;
            else
                notifyFlag = 41;
        }

        System.out.println("ModelUpdateNotifier is updating Model Listeners");

        // notify appropriate Listeners
        if (modelNames != null) {
            // notify only appropriate Listeners
            Iterator iModelDataNames = modelNames.iterator();
            String modelName;
            while (iModelDataNames.hasNext()) {
                modelName = (String) iModelDataNames.next();

                if (listenerMap.get(modelName) != null) {
                    // notify Listeners
                    // get registered listeners
                    Collection listeners = (Collection) listenerMap.get(modelName);
                    if (listeners != null) {
                        Iterator i = listeners.iterator();
                        while (i.hasNext()) {
                            System.out.println("ModelUpdateNotifier is updating listeners one by one");
                            // get Listener
                            ModelUpdateListener listener = (ModelUpdateListener) i.next();
                            // perform update
                            listener.performUpdate(notifyFlag);
                        }
                    }
                }
            }
        }
    }

    /**
     * Register listener for being notified
     *
     * @param calleeName
     * @param mlistener
     */
    public void addListener(String calleeName, Object mlistener) {

        // There is no duplicate check, so a listener added twice is notified twice for each
        // matching name.
        if (listenerMap.get(calleeName) == null) {
            Collection listeners = new ArrayList();
            listeners.add(mlistener);
            listenerMap.put(calleeName, listeners);
        } else {
            ((Collection) listenerMap.get(calleeName)).add(mlistener);
        }
    }

    /**
     * Remove listener from notification collection
     *
     * @param modelName
     * @param mlistener
     */
    public void removeListener(String modelName, Object mlistener) {
        if (listenerMap.get(modelName) != null) {
            // get registered listeners
            Collection listeners = (Collection) listenerMap.get(modelName);
            ((Collection) listenerMap.get(modelName)).remove(mlistener);

            // Drop the entry once its last listener is gone, so a present key always means at
            // least one listener.
            if (listeners.isEmpty()) {
                // remove listener from notification collection
                listenerMap.remove(modelName);
            }
        }
    }

    /**
     * Remove listeners from notification collection
     *
     * @param modelName
     */
    public void removeListener(String modelName) {
        // Removes every listener of the name at once. An unknown name is a no-op.
        if (listenerMap.get(modelName) != null) {
            // remove listener from notification collection
            listenerMap.remove(modelName);
        }
    }

}
