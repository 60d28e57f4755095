package org.drarimex.client.app.agentidplus.common.control.web;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * The ApplicationSession class is an HttpSession implementation whose
 * attributes are kept in a Hashtable and which registers itself in the
 * ServletContext under its session id.
 * 
 * 
 * 
 */

public class ApplicationSession implements javax.servlet.http.HttpSession {

	/**
	 * One generator is shared by all sessions. Each id is its nextDouble as a decimal string, such
	 * as "0.5732...".
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Attribute store. Hashtable rejects null keys and values.
	 */
	private Hashtable session;
	private ServletContext servletContext;
	private String sessionId;
	private long creationTime;
	private long lastAccessTime;
	private int maxInactiveInterval;
	private boolean liveStatus;

	public ApplicationSession(ServletContext sc) {
		creationTime = System.currentTimeMillis();
		lastAccessTime = creationTime;
		servletContext = sc;
		session = new Hashtable(100);
		sessionId = Double.toString(RANDOM.nextDouble()).trim();
		// pick another id if it collides with a session already in the context
		Enumeration en = sc.getAttributeNames();
		String thisName;
		String thisID = "";
		while (en.hasMoreElements()) {
			thisName = (String) en.nextElement();
			// Context attribute names are trimmed before lookup.
			Object s = sc.getAttribute(thisName.trim());
			if (s instanceof HttpSession) {
				thisID = ((HttpSession) s).getId();
			}
			if (sessionId.equalsIgnoreCase(thisID)) {
				sessionId = Double.toString(RANDOM.nextDouble());
			}
		}
		liveStatus = true;
		// Registers this session in the context under its id. invalidate removes that entry.
		sc.setAttribute(sessionId, this);
	}

	/**
	 * Returns the session identifier for this session.
	 */
	public String getId() {
		// Reading the id counts as an access and moves lastAccessTime forward.
		lastAccessTime = System.currentTimeMillis();
		return sessionId;
	}

	/**
	 * Returns the time when this session was created, measured in milliseconds
	 * since midnight January 1, 1970 GMT.
	 */
	public long getCreationTime() throws java.lang.IllegalStateException {
		lastAccessTime = System.currentTimeMillis();
		if (liveStatus == false)
			throw new java.lang.IllegalStateException(
			"This Session Object of ID=" + sessionId + " Is Dead!");
		return creationTime;
	}

	/**
	 * Returns the last time this session was accessed, as the number of
	 * milliseconds since midnight January 1, 1970 GMT.
	 * 
	 */
	public long getLastAccessedTime() {
		// This getter does not update lastAccessTime, so it reports the access before this call.
		return lastAccessTime;
	}

	/**
	 * Stores the maximum inactive interval, in seconds.
	 * 
	 */
	public void setMaxInactiveInterval(int interval) {
		lastAccessTime = System.currentTimeMillis();
		// The interval is only stored and returned, and any value is accepted as is. Nothing in
		// this class expires the session when it passes.
		maxInactiveInterval = interval;
	}

	/**
	 * Returns the maximum inactive interval, in seconds, as set with the
	 * setMaxInactiveInterval method.
	 * 
	 */
	public int getMaxInactiveInterval() {
		lastAccessTime = System.currentTimeMillis();
		return maxInactiveInterval;
	}

	/**
	 * Returns the ServletContext to which this session belongs.
	 * 
	 */
	public ServletContext getServletContext() {
		lastAccessTime = System.currentTimeMillis();
		return servletContext;
	}

	/**
	 * Unsupported; always returns null.
	 * 
	 * @deprecated
	 */
	public HttpSessionContext getSessionContext() {
		return null;
	}

	/**
	 * Returns the object bound with the specified name in this session, or null
	 * if no object is bound under the name.
	 */
	public Object getAttribute(String value) throws java.lang.IllegalStateException {
		if (liveStatus == false)
			throw new java.lang.IllegalStateException(
			"This Session Object of ID=" + sessionId + " Is Dead!");
		lastAccessTime = System.currentTimeMillis();
		// Names are trimmed, so " user" and "user" are the same attribute. A null name throws
		// NullPointerException.
		return session.get(value.trim());
	}

	/**
	 * Returns an Enumeration of String objects containing the names of all the
	 * objects bound to this session.
	 */
	public Enumeration getAttributeNames() throws java.lang.IllegalStateException {
		if (liveStatus == false)
			throw new java.lang.IllegalStateException(
			"This Session Object of ID=" + sessionId + " Is Dead!");
		lastAccessTime = System.currentTimeMillis();
		return session.keys();
	}

	/**
	 * Binds an object to this session, using the name specified. Null objects
	 * are ignored.
	 */
	public void setAttribute(String value, Object object) throws java.lang.IllegalStateException {
		if (liveStatus == false)
			throw new java.lang.IllegalStateException(
			"This Session Object of ID=" + sessionId + " Is Dead!");
		lastAccessTime = System.currentTimeMillis();
		// Null values are dropped because Hashtable rejects them. Setting null therefore leaves an
		// existing binding in place rather than removing it.
		if (object != null) {
			session.put(value.trim(), object);
		}
	}

	/**
	 * Removes the object bound with the specified name from this session. If the
	 * session does not have an object bound with the specified name, this method
	 * does nothing.
	 */
	public void removeAttribute(String value) throws java.lang.IllegalStateException {
		if (liveStatus == false)
			throw new java.lang.IllegalStateException(
			"This Session Object of ID=" + sessionId + " Is Dead!");
		lastAccessTime = System.currentTimeMillis();
		session.remove(value.trim());
	}

	/**
	 * Unsupported; always returns null. Use getAttribute instead.
	 * 
	 * @deprecated
	 */
	public Object getValue(String session) {
		return null;
	}

	/**
	 * Unsupported; always returns null. Use getAttributeNames instead.
	 * 
	 * @deprecated
	 */
	public String[] getValueNames() {
		return null;
	}

	/**
	 * Unsupported; does nothing. Use setAttribute instead.
	 * 
	 * @deprecated
	 */
	public void putValue(String session, Object value) {
	}

	/**
	 * Unsupported; does nothing. Use removeAttribute instead.
	 * 
	 * @deprecated
	 */
	public void removeValue(String session) {
	}

	/**
	 * Invalidates this session then unbinds any objects bound to it.
	 */
	public void invalidate() throws java.lang.IllegalStateException {
		if (liveStatus == false)
			throw new java.lang.IllegalStateException(
			"This Session Object of ID=" + sessionId + " Is Dead!");
		// The attributes are cleared and the session is removed from the ServletContext.
		session.clear();
		servletContext.removeAttribute(sessionId);
		liveStatus = false;
	}

	/**
	 * Returns true if no objects are bound to this session.
	 */
	public boolean isNew() throws java.lang.IllegalStateException {
		if (liveStatus == false)
			throw new java.lang.IllegalStateException(
			"This Session Object of ID=" + sessionId + " Is Dead!");
		// "New" here means no attributes are bound.
		return session.isEmpty();
	}
}
