/*
 * Holds one connection's identifier, creation and last-access times, idle limit and named
 * attributes, with the attributes kept in a Hashtable. It also keeps the shared ExpirationVector
 * in step with the idle limit. Invalidation is only a flag that the owning manager checks before
 * reusing a context.
 */
package org.drarimex.common.servicecontext;

import java.util.Enumeration;
import java.util.Hashtable;

import org.drarimex.common.ExpirationVector;

public class ConnectionContextImpl implements ConnectionContext {
    private String sessionID;
    private ExpirationVector expList;
    private long creationTime = System.currentTimeMillis();
    /**
     * Stays 0 until setLastAccessedTime is called, because no other method here updates it.
     */
    private long lastAccessedTime = 0L;
    /**
     * A value of -1 means the context never expires, and it is not registered for expiry until a
     * positive interval is set.
     */
    private int maxInactiveInterval = -1;
    private Hashtable boundValues = new Hashtable();
    private boolean validSession = true;
    
    public ConnectionContextImpl(String sessionID, ExpirationVector expList) {
        this.sessionID = sessionID;
        this.expList = expList;
    }
    
    public long getCreationTime() {
        return creationTime;
    }
    
    public String getId() {
        return sessionID;
    }
    
    public long getLastAccessedTime() {
        return lastAccessedTime;
    }
    
    /**
     * Sets the time when this context was last accessed (ie. last
     * time this context was asked for).
     */
    public void setLastAccessedTime(long lastAccessedTime) {
        this.lastAccessedTime = lastAccessedTime;
    }
    
    public void setMaxInactiveInterval(int maxInactiveInterval) {
        this.maxInactiveInterval = maxInactiveInterval;
        if (this.maxInactiveInterval > 0) {
            // The interval is in seconds and is converted to milliseconds for the vector, so 30
            // becomes 30000.
            expList.add(this, this.maxInactiveInterval * 1000);
        } else {
            // Zero or a negative value takes the context off the expiry list, so it stays cached
            // indefinitely.
            expList.remove(this);
        }
    }
    
    public int getMaxInactiveInterval() {
        return maxInactiveInterval;
    }
    
    public Object getAttribute(String name) {
        return boundValues.get(name);
    }
    
    public Enumeration getAttributeNames() {
        return boundValues.keys();
    }
    
    public void setAttribute(String name, Object value) {
        boundValues.put(name, value);
    }
    
    public void removeAttribute(String name) {
        boundValues.remove(name);
    }
    
    public void invalidate() {
        boundValues.clear();
        // Marks the context so that getOrCreateContext replaces it with a fresh one rather than
        // reusing it.
        validSession = false;
    }
    
    protected boolean isInvalidated() {
        return !validSession;
    }

}
