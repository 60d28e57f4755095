package org.drarimex.common.servicecontext;

import java.util.Enumeration;

/**
 * Interface ConnectionContext
 * Analogous to javax.servlet.http.HttpSession
 *
 */
public interface ConnectionContext {
    
    /**
     * Return the time when this connection was created, measured in
     * milliseconds since midnight January 1, 1970 GMT.
     * @return a long specifying when this connection was created,
     *          expressed in milliseconds since 1/1/1970 GMT.
     */
    public long getCreationTime();
    
    /**
     * Return a string containing the unique identifier assigned to
     * this session.  The identifier is implementation dependent.
     * @return String specifying the identifier assigned to this session.
     */
    public String getId();
    
    /**
     * Return the last time the client sent a request associated with
     * this connection, as the number of milliseconds since midnight
     * January 1, 1970 GMT.  Actions that your application takes,
     * such as getting or setting a value associated with the
     * session, do not affect the access time.
     * @return A long representing the last time the client sent a
     *          request associated with this connection, expressed in
     *          milliseconds since 1/1/1970 GMT.
     */
    public long getLastAccessedTime();
    
    /**
     * Sets the period of time (in seconds) that this session will be
     * cached if the client does not make any subsequent requests.  A
     * negative value means that this session will be cached
     * indefinitly.
     * @param interval specifies the number of seconds or -1 to cache
     *      this session indefinitly.
     */
    public void setMaxInactiveInterval( int interval );
    
    /**
     * Returns the maximum period of time (in seconds) that this session
     * will be cached without any requests by the client.  A negative
     * value means that this session will always be cached.
     * @return an integer specifying the number of seconds this
     *          session remains open between client requests, or -1 if
     *          the session will always be cached.
     */
    public int getMaxInactiveInterval();
    
    /**
     * Returns the object bound with the specified name in this
     * session, or null if no object is bound under the name.
     * @param name a string specifying the name of the object
     * @return the object with the specified name
     */
    public Object getAttribute(String name);
    
    /**
     * Returns an Enumeration of String objects containing the names
     * of all the objects bound to this session.
     * @return an Enumeration of String objects specifying the names
     *          of all the objects bound to this session
     */
    public Enumeration getAttributeNames();
    
    /**
     * Binds an object to this session, using the name specified.
     * @param name the name to which the object is bound; cannot be null
     * @param value the object to be bound
     */
    public void setAttribute( String name, Object value );
    
    /**
     * Removes the object bound with the specified name from this
     * session.  If the session does not have a object bound with
     * the specified name, this method does nothing.
     * @param name the name of the object to remove from this
     *      connection
     */
    public void removeAttribute(String name);
    
    /**
     * Invalidates this connection and unbinds any objects bound to it.
     */
    public void invalidate();
}
