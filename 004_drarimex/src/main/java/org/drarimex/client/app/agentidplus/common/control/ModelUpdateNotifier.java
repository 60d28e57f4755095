/*
 * Keeps lists of ModelUpdateListener objects grouped under string keys and calls performUpdate on
 * them when a key is notified. The constructor stores the new notifier in the session under
 * "ModelUpdateNotifier", replacing any earlier one. notifyListeners with an Iterator walks keys
 * and hands each to the single-key overload. That overload runs the key's listeners in the order
 * added, and the first listener that throws stops the rest. Listeners are accepted as plain
 * Objects and only cast when notified.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;

public class ModelUpdateNotifier implements Serializable
{
    /**
     * Maps each key to an ArrayList of listeners in the order added; removeListener drops a key
     * once its list empties.
     */
    private Map listenerMap;     // value : listener collection

    /**
     * The session must be non-null, since setAttribute is called on it directly.
     */
    public ModelUpdateNotifier(HttpSession session)
    {
        this.listenerMap = new HashMap();
        
        session.setAttribute("ModelUpdateNotifier", this);
    }

    public void notifyListeners(Iterator it)
        throws CMISApplicationException, CMISSystemException
    {
        try
        {
            System.out.println("ModelUpdateNotifier is updating Model Listeners");

            // Keys with no registered listeners are skipped by the single-key overload, so the
            // Iterator may hold any keys.
            while (it.hasNext())
            {
                Object key = it.next();

                notifyListeners(key);
            }
        }
        catch (CMISApplicationException applicationException)
        {
            throw applicationException;
        }
        catch (CMISSystemException systemException)
        {
            throw systemException;
        }
        catch (Exception e)
        {
            // Also covers failures raised by the Iterator itself, rewrapping them as
            // CMISSystemException.
            throw new CMISSystemException("ModelUpdateNotifier : unexpected exception, " +
                                          e.toString() + "\n" +
                                          "Check Listener's performUpdate() method!");
        }
    }

    public void notifyListeners(Object key)
        throws CMISApplicationException, CMISSystemException
    {
        try
        {
            // Lookup uses the key's equals and hashCode, so any Object equal to a registered
            // String key matches.
            if (listenerMap.get(key) != null)
            {
                Collection list = (Collection) listenerMap.get(key);

                if (list != null)
                {
                    Iterator iter = list.iterator();

                    while (iter.hasNext())
                    {
                        ((ModelUpdateListener) iter.next()).performUpdate();
                    }
                }
            }
        }
        catch (CMISApplicationException applicationException)
        {
            throw applicationException;
        }
        catch (CMISSystemException systemException)
        {
            throw systemException;
        }
        catch (Exception e)
        {
            // A registered object that is not a ModelUpdateListener fails its cast here and is
            // rewrapped as CMISSystemException, like any other unexpected failure.
            throw new CMISSystemException("ModelUpdateNotifier : unexpected exception, " +
                                          e.toString() + "\n" +
                                          "Check Listener's performUpdate() method!");
        }
    }

    public void addListener(String key, Object listener)
        throws CMISSystemException
    {
        try
        {
            System.out.println("ModelUpdateNotifier is adding Listener");

            // Duplicates are not checked: adding the same listener twice under one key makes
            // performUpdate run twice per notification.
            if (listenerMap.get(key) == null)
            {
                Collection list = new ArrayList();

                // Add the new listener
                list.add(listener);

                listenerMap.put(key, list);
            }
            else
            {
                // Add the new listener
                ((Collection) listenerMap.get(key)).add(listener);
            }
        }
        catch (Exception e)
        {
            throw new CMISSystemException("ModelUpdateNotifier addListener(): "+
                                          "unexpected exception, "+e.toString());
        }
    }

    public void removeListener(String key, Object listener)
        throws CMISSystemException
    {
        try
        {
            if (listenerMap.get(key) != null)
            {
                // Remove the listener
                ((Collection) listenerMap.get(key)).remove(listener);

                // Collection.remove drops one occurrence only. The key is removed once no listener
                // is left, so later adds start a fresh list.
                if (((Collection) listenerMap.get(key)).isEmpty())
                {
                    listenerMap.remove(key);
                }
            }
        }
        catch (Exception e)
        {
            throw new CMISSystemException("ModelUpdateNotifier removeListener(): "+
                                          "unexpected exception, "+e.toString());
        }
    }

    public void removeListeners(String key)
        throws CMISSystemException
    {
        try
        {
            // Drops every listener under the key at once; an unknown key is ignored.
            if (listenerMap.get(key) != null)
            {
                listenerMap.remove(key);
            }
        }
        catch (Exception e)
        {
            throw new CMISSystemException("ModelUpdateNotifier removeListeners(): "+
                                          "unexpected exception, "+e.toString());
        }
    }

    public void clear()
    {
        // Removes all keys but leaves the notifier registered in the session.
        listenerMap.clear();
    }
}
