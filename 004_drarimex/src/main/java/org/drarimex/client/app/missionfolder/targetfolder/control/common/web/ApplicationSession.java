package org.drarimex.client.app.missionfolder.targetfolder.control.common.web;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * This class implements the servlet session class.
 */
public class ApplicationSession implements HttpSession {

	/** Source of unpredictable session IDs */
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Container for storing values that user wants to share between pages */
	private Hashtable session;

	private ServletContext servletContext;

	/**
	 * Set once when the object is built; the constructor copies it into lastAccessTime so both
	 * start equal.
	 */
	private long creationTime = System.currentTimeMillis();

	private long lastAccessTime;

	private int maxInactiveInterval;

	private String sessionId;

	private boolean liveStatus;

	/**
	 * Creates a session with a random ID and registers it as a servlet context attribute keyed by
	 * that ID.
	 */
	public ApplicationSession(ServletContext servletContext) {

		// initialize the servlet context
		this.servletContext = servletContext;

		this.lastAccessTime = creationTime;
		// Initial capacity of 100; the Hashtable grows past that on its own.
		this.session = new Hashtable(100);

		// to programatically generate a session ID that should be unique
		// in the context server object
		this.sessionId = Double.toString(RANDOM.nextDouble()).trim();

		// Compares the new ID, ignoring case, against every HttpSession held in the context and
		// draws a fresh one on a match.
		Enumeration attrs = servletContext.getAttributeNames();
		String attr = "";
		String id = "";
		while (attrs.hasMoreElements()) {
			attr = (String) attrs.nextElement();
			attr = attr.trim();
			Object obj = servletContext.getAttribute(attr);

			if (obj instanceof HttpSession) {
				id = ((HttpSession) obj).getId();
			}

			if (sessionId.equalsIgnoreCase(id)) {
				// don't want to give two session objects the same session id
				// so just regenerate one
				sessionId = Double.toString(RANDOM.nextDouble());
			}
		}

		this.liveStatus = true;
		// Put this session object into servlet context so that session
		// event can be invoked on servlet context level.
		servletContext.setAttribute(sessionId, this);

	}

	/**
	 * Reading the ID counts as access and refreshes lastAccessTime, as most accessors here do.
	 */
	public String getId() {
		lastAccessTime = System.currentTimeMillis();
		return this.sessionId;
	}

	public long getCreationTime() throws IllegalStateException {
		lastAccessTime = System.currentTimeMillis();
		if (liveStatus == false) {
			throw new IllegalStateException("This Session Object of ID="
					+ sessionId + " Is Dead!");
		}
		return this.creationTime;
	}

	/**
	 * Does not refresh lastAccessTime, so reading it leaves the value unchanged.
	 */
	public long getLastAccessedTime() {
		return this.lastAccessTime;
	}

	public void setMaxInactiveInterval(int number) {
		lastAccessTime = System.currentTimeMillis();
		// Only stored; nothing in this class expires the session when the interval passes.
		maxInactiveInterval = number;
	}

	public int getMaxInactiveInterval() {
		lastAccessTime = System.currentTimeMillis();
		return maxInactiveInterval;
	}

	public ServletContext getServletContext() {
		lastAccessTime = System.currentTimeMillis();
		return servletContext;
	}

	public HttpSessionContext getSessionContext() {

		return null;
	}

	public Object getAttribute(String arg0) throws IllegalStateException {

		// verify the jsession is valid or not before use it.
		if (liveStatus == false) {
			throw new IllegalStateException("This Session Object of ID="
					+ sessionId + " Is Dead!");
		}
		lastAccessTime = System.currentTimeMillis();
		// Names are trimmed, so " name" and "name" reach the same entry; a null name throws
		// NullPointerException.
		return session.get(arg0.trim());
	}

	public Enumeration getAttributeNames() throws IllegalStateException {
		// verify the jsession is valid or not before use it.
		if (liveStatus == false) {
			throw new IllegalStateException("This Session Object of ID="
					+ sessionId + " Is Dead!");
		}
		lastAccessTime = System.currentTimeMillis();
		return session.keys();

	}

	public void setAttribute(String arg0, Object arg1)
			throws IllegalStateException {
		// verify the jsession is valid or not before use it.
		if (liveStatus == false) {
			throw new IllegalStateException("This Session Object of ID="
					+ sessionId + " Is Dead!");
		}

		lastAccessTime = System.currentTimeMillis();
		// Hashtable rejects null keys and values, so a null arg1 throws NullPointerException.
		session.put(arg0.trim(), arg1);
	}

	public void removeAttribute(String arg0) throws IllegalStateException {
		// verify the jsession is valid or not before use it.
		if (liveStatus == false) {
			throw new IllegalStateException("This Session Object of ID="
					+ sessionId + " Is Dead!");
		}
		lastAccessTime = System.currentTimeMillis();
		session.remove(arg0.trim());
	}

	public Object getValue(String arg0) {

		return null;
	}

	public String[] getValueNames() {

		return null;
	}

	public void putValue(String arg0, Object arg1) {
	}

	public void removeValue(String arg0) {
	}

	public void invalidate() throws IllegalStateException {
		// verify the jsession is valid or not before use it.
		if (liveStatus == false) {
			throw new IllegalStateException("This Session Object of ID="
					+ sessionId + " Is Dead!");
		}
		// Clears the attributes and removes the context attribute set in the constructor.
		session.clear();
		servletContext.removeAttribute(sessionId);
		liveStatus = false;
		return;
	}

	public boolean isNew() throws IllegalStateException {
		// verify the jsession is valid or not before use it.
		if (liveStatus == false) {
			throw new IllegalStateException("This Session Object of ID="
					+ sessionId + " Is Dead!");
		}

		// The session counts as new while it holds no attributes, whatever the request count.
		return session.isEmpty();
	}

}
