package org.drarimex.common.servicecontext;

import java.util.Hashtable;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.ExpirationVectorTimeoutListener;
import org.drarimex.transport.common.Utilities;

/**
 * Caches contexts by normalized session name and drops a context from the cache when expList
 * reports that it expired.
 */
public class ConnectionContextManager implements ExpirationVectorTimeoutListener {
    
    protected int maxInactiveInterval;
    private Hashtable cachedContexts = new Hashtable();
    private ExpirationVector expList = new ExpirationVector(this);

    public ConnectionContextManager(int maxInactiveInterval) {
        this.maxInactiveInterval = maxInactiveInterval;        
    }

    /**
     * Returns connection context for the session name <b>sessionName</b>. If
     * the specified session name does not exist, a null value is returned.
     *
     * @return A <b>ConnectionContext</b> instance, otherwise, null.
     */
    public ConnectionContext getContext(String sessionName) {
        // Every lookup, creation and removal normalizes the name first, so names differing only in
        // routing element order reach the same entry.
        return (ConnectionContext) cachedContexts.get(getSessionName(sessionName));
    }

    /**
     * Creates a new connection context for <b>sessionName</b> and caches it.
     */
    protected ConnectionContext createContext(String sessionName) {
        // The context id is the normalized name, which is also the cache key used below.
        ConnectionContext context = new ConnectionContextImpl(getSessionName(sessionName), expList);
                
        // The following sets the maxInactiveInterval (time it exists) and also
        //  puts the context item in the ExpirationVector
        
        context.setMaxInactiveInterval(maxInactiveInterval);        
        if (maxInactiveInterval > 0) {
            expList.add(context, (maxInactiveInterval * 1000));
        }

        cachedContexts.put(context.getId(), context);
        return context;
    }

    /**
     * Attempts to get the connection context for the session name <b>sessionName</b>. If
     * the connection context does not exist, it creates one and returns an instance
     * to it.
     *
     * @return An instance to a connection context, otherwise null.
     */
    public ConnectionContext getOrCreateContext(String sessionName) {
        ConnectionContextImpl context = (ConnectionContextImpl) getContext(sessionName);
        // An invalidated context is replaced, not revived; the new one overwrites the cache entry
        // under the same key.
        if (context == null || context.isInvalidated()) {
            return createContext(sessionName);
        }
        
        // Using an existing context restarts its expiry countdown from its own interval.
        expList.remove(context);
        if (context.getMaxInactiveInterval() > 0) {
            expList.add(context, (context.getMaxInactiveInterval() * 1000));
        }
        return context;
    }
    
    /**
     * Removes the context associated with the specified <b>sessionName</b>.
     */
    public void removeContext(String sessionName) {
        cachedContexts.remove(getSessionName(sessionName));
    }
    
    /**
     * Removes the context associated with the specified object. This method implements
     * the ExpirationVectorTimeoutListener interface.
     */
    public void onObjectExpired(Object obj) {
        // Expired objects of any other type are ignored.
        if (obj instanceof ConnectionContextImpl) {
            ConnectionContextImpl impl = (ConnectionContextImpl) obj;            
            synchronized (cachedContexts) {
                if (cachedContexts.get(impl.getId()) == impl) {
                    cachedContexts.remove(impl.getId());
                }
            }
        }
    }
    
    /**
     * Returns the COG / LOGIN combo of the session name passed in. The order of the routing elements
     * is not important.
     *
     * If either LOGIN / COG is missing return the same session name values.
     */
    protected String getSessionName(String sessionName) {
        try {
            Hashtable routingTable = Utilities.parseRoutingID(sessionName);
            // Both LOGIN and COG must be present and COG must parse as a long; otherwise the name
            // is returned unchanged.
            if (routingTable.containsKey("LOGIN") && routingTable.containsKey("COG")) {
            
                String login = (String)routingTable.get("LOGIN");
                long cogId = Long.parseLong((String)routingTable.get("COG"));
            
                // Rebuilding from the parsed parts yields one form whatever order the elements
                // came in.
                return Utilities.genRoutingID(cogId, login);
            }
        } catch (Exception ex) {            
            // unparseable routing ID: fall back to the name as given
        }
        
        return sessionName;        
    }
}
