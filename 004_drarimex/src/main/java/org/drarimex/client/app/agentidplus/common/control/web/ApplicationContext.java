/*
 * Keeps attributes and init parameters in two Hashtables and sends log calls to the "CMIS"
 * java.util.logging logger. Its other ServletContext methods return fixed answers: null, empty
 * collections, constants, or nothing for setters. The dynamic registration and listener methods
 * throw UnsupportedOperationException.
 */
package org.drarimex.client.app.agentidplus.common.control.web;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterRegistration;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletRegistration;
import javax.servlet.SessionCookieConfig;
import javax.servlet.SessionTrackingMode;
import javax.servlet.descriptor.JspConfigDescriptor;

/**
 * The ServletContext an ApplicationSession registers in when no servlet container runs: it keeps
 * attributes and init parameters and logs; it has no servlets, filters, resources or listeners.
 */
public class ApplicationContext implements ServletContext {

    /**
     * Plain messages are logged at INFO. Messages with an exception are logged at WARNING, with
     * the throwable's toString appended rather than a stack trace.
     */
    private static Logger logger = Logger.getLogger("CMIS");
    /**
     * Hashtable accepts no null keys or values, so a null name throws NullPointerException in each
     * attribute method.
     */
    private Hashtable attributes = new Hashtable();
    private Hashtable initParameters = new Hashtable();

    public Object getAttribute(String name) { return attributes.get(name); }
    public Enumeration<String> getAttributeNames() { return attributes.keys(); }
    /**
     * A null value removes the attribute, because Hashtable.put would throw NullPointerException
     * on it.
     */
    public void setAttribute(String name, Object value) { if (value == null) attributes.remove(name); else attributes.put(name, value); }
    public void removeAttribute(String name) { attributes.remove(name); }
    /**
     * The cast holds because only setInitParameter fills this table, and it stores Strings.
     */
    public String getInitParameter(String name) { return (String) initParameters.get(name); }
    public Enumeration<String> getInitParameterNames() { return initParameters.keys(); }
    /**
     * The first value set wins: a second call with the same name returns false and keeps the old
     * value. A null value throws NullPointerException from Hashtable.
     */
    public boolean setInitParameter(String name, String value) { if (initParameters.containsKey(name)) return false; initParameters.put(name, value); return true; }
    public void log(String msg) { logger.info(msg); }
    public void log(Exception exception, String msg) { logger.warning(msg + " " + exception); }
    public void log(String message, Throwable throwable) { logger.warning(message + " " + throwable); }

    /**
     * An empty path stands for the root context.
     */
    public String getContextPath() { return ""; }
    public ServletContext getContext(String uripath) { return null; }
    /**
     * Reports Servlet API version 4.0 as both the declared and the effective version.
     */
    public int getMajorVersion() { return 4; }
    public int getMinorVersion() { return 0; }
    public int getEffectiveMajorVersion() { return 4; }
    public int getEffectiveMinorVersion() { return 0; }
    /**
     * With no deployment directory, MIME lookups, resources and real paths all return null.
     */
    public String getMimeType(String file) { return null; }
    public Set<String> getResourcePaths(String path) { return null; }
    public URL getResource(String path) { return null; }
    public InputStream getResourceAsStream(String path) { return null; }
    public RequestDispatcher getRequestDispatcher(String path) { return null; }
    public RequestDispatcher getNamedDispatcher(String name) { return null; }
    public Servlet getServlet(String name) { return null; }
    /**
     * No servlets are ever registered, so the enumerations are always empty.
     */
    public Enumeration<Servlet> getServlets() { return Collections.emptyEnumeration(); }
    public Enumeration<String> getServletNames() { return Collections.emptyEnumeration(); }
    public String getRealPath(String path) { return null; }
    public String getServerInfo() { return "ApplicationContext"; }
    public String getServletContextName() { return "CMIS"; }
    /**
     * Dynamic servlet registration is refused by throwing.
     */
    public ServletRegistration.Dynamic addServlet(String name, String className) { throw new UnsupportedOperationException(); }
    public ServletRegistration.Dynamic addServlet(String name, Servlet servlet) { throw new UnsupportedOperationException(); }
    public ServletRegistration.Dynamic addServlet(String name, Class<? extends Servlet> c) { throw new UnsupportedOperationException(); }
    public ServletRegistration.Dynamic addJspFile(String name, String jspFile) { throw new UnsupportedOperationException(); }
    public <T extends Servlet> T createServlet(Class<T> c) { throw new UnsupportedOperationException(); }
    public ServletRegistration getServletRegistration(String name) { return null; }
    public Map<String, ? extends ServletRegistration> getServletRegistrations() { return Collections.emptyMap(); }
    /**
     * Filters are refused the same way as servlets.
     */
    public FilterRegistration.Dynamic addFilter(String name, String className) { throw new UnsupportedOperationException(); }
    public FilterRegistration.Dynamic addFilter(String name, Filter filter) { throw new UnsupportedOperationException(); }
    public FilterRegistration.Dynamic addFilter(String name, Class<? extends Filter> c) { throw new UnsupportedOperationException(); }
    public <T extends Filter> T createFilter(Class<T> c) { throw new UnsupportedOperationException(); }
    public FilterRegistration getFilterRegistration(String name) { return null; }
    public Map<String, ? extends FilterRegistration> getFilterRegistrations() { return Collections.emptyMap(); }
    public SessionCookieConfig getSessionCookieConfig() { return null; }
    /**
     * Tracking modes cannot be set, so both getters return an empty set.
     */
    public void setSessionTrackingModes(Set<SessionTrackingMode> modes) { }
    public Set<SessionTrackingMode> getDefaultSessionTrackingModes() { return Collections.emptySet(); }
    public Set<SessionTrackingMode> getEffectiveSessionTrackingModes() { return Collections.emptySet(); }
    /**
     * Listeners cannot be added or created.
     */
    public void addListener(String className) { throw new UnsupportedOperationException(); }
    public <T extends EventListener> void addListener(T t) { throw new UnsupportedOperationException(); }
    public void addListener(Class<? extends EventListener> c) { throw new UnsupportedOperationException(); }
    public <T extends EventListener> T createListener(Class<T> c) { throw new UnsupportedOperationException(); }
    public JspConfigDescriptor getJspConfigDescriptor() { return null; }
    /**
     * Returns the loader that loaded this class.
     */
    public ClassLoader getClassLoader() { return getClass().getClassLoader(); }
    public void declareRoles(String... roleNames) { }
    public String getVirtualServerName() { return "localhost"; }
    /**
     * Returns a timeout of 0, and the setter ignores what it is given.
     */
    public int getSessionTimeout() { return 0; }
    public void setSessionTimeout(int sessionTimeout) { }
    /**
     * No default request or response encoding is kept, and the setters ignore their input.
     */
    public String getRequestCharacterEncoding() { return null; }
    public void setRequestCharacterEncoding(String encoding) { }
    public String getResponseCharacterEncoding() { return null; }
    public void setResponseCharacterEncoding(String encoding) { }
}
