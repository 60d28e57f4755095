package org.drarimex.client.app.missionfolder.targetfolder.control.common.web;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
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
 * The application context of the mission folder on the desktop, where no servlet container runs:
 * it holds the context attributes (the sessions register themselves here) and writes its log to
 * the CMIS logger. It has no servlets, filters, resources or init parameters.
 */
public class ApplicationContext implements ServletContext
{
	private Hashtable attributes = new Hashtable();
	private Logger logger = Logger.getLogger("CMIS");

	public Object getAttribute(String name) { return attributes.get(name); }
	public Enumeration<String> getAttributeNames() { return attributes.keys(); }
	public void setAttribute(String name, Object value) { if (value == null) attributes.remove(name); else attributes.put(name, value); }
	public void removeAttribute(String name) { attributes.remove(name); }

	public void log(String msg) { logger.log(Level.INFO, msg); }
	public void log(Exception e, String msg) { logger.log(Level.WARNING, msg, e); }
	public void log(String msg, Throwable t) { logger.log(Level.WARNING, msg, t); }

	public String getContextPath() { return ""; }
	public ServletContext getContext(String uripath) { return null; }
	public int getMajorVersion() { return 4; }
	public int getMinorVersion() { return 0; }
	public int getEffectiveMajorVersion() { return 4; }
	public int getEffectiveMinorVersion() { return 0; }
	public String getMimeType(String file) { return null; }
	public Set<String> getResourcePaths(String path) { return null; }
	public URL getResource(String path) { return null; }
	public InputStream getResourceAsStream(String path) { return null; }
	public RequestDispatcher getRequestDispatcher(String path) { return null; }
	public RequestDispatcher getNamedDispatcher(String name) { return null; }
	public Servlet getServlet(String name) { return null; }
	public Enumeration<Servlet> getServlets() { return Collections.emptyEnumeration(); }
	public Enumeration<String> getServletNames() { return Collections.emptyEnumeration(); }
	public String getRealPath(String path) { return null; }
	public String getServerInfo() { return "desktop"; }
	public String getInitParameter(String name) { return null; }
	public Enumeration<String> getInitParameterNames() { return Collections.emptyEnumeration(); }
	public boolean setInitParameter(String name, String value) { return false; }
	public String getServletContextName() { return "MissionFolder"; }
	public ServletRegistration.Dynamic addServlet(String name, String className) { return null; }
	public ServletRegistration.Dynamic addServlet(String name, Servlet servlet) { return null; }
	public ServletRegistration.Dynamic addServlet(String name, Class<? extends Servlet> c) { return null; }
	public ServletRegistration.Dynamic addJspFile(String name, String jspFile) { return null; }
	public <T extends Servlet> T createServlet(Class<T> c) { return null; }
	public ServletRegistration getServletRegistration(String name) { return null; }
	public Map<String, ? extends ServletRegistration> getServletRegistrations() { return Collections.emptyMap(); }
	public FilterRegistration.Dynamic addFilter(String name, String className) { return null; }
	public FilterRegistration.Dynamic addFilter(String name, Filter filter) { return null; }
	public FilterRegistration.Dynamic addFilter(String name, Class<? extends Filter> c) { return null; }
	public <T extends Filter> T createFilter(Class<T> c) { return null; }
	public FilterRegistration getFilterRegistration(String name) { return null; }
	public Map<String, ? extends FilterRegistration> getFilterRegistrations() { return Collections.emptyMap(); }
	public SessionCookieConfig getSessionCookieConfig() { return null; }
	public void setSessionTrackingModes(Set<SessionTrackingMode> modes) { }
	public Set<SessionTrackingMode> getDefaultSessionTrackingModes() { return Collections.emptySet(); }
	public Set<SessionTrackingMode> getEffectiveSessionTrackingModes() { return Collections.emptySet(); }
	public void addListener(String className) { }
	public <T extends EventListener> void addListener(T t) { }
	public void addListener(Class<? extends EventListener> c) { }
	public <T extends EventListener> T createListener(Class<T> c) { return null; }
	public JspConfigDescriptor getJspConfigDescriptor() { return null; }
	public ClassLoader getClassLoader() { return getClass().getClassLoader(); }
	public void declareRoles(String... roleNames) { }
	public String getVirtualServerName() { return "desktop"; }
	public int getSessionTimeout() { return 0; }
	public void setSessionTimeout(int sessionTimeout) { }
	public String getRequestCharacterEncoding() { return null; }
	public void setRequestCharacterEncoding(String encoding) { }
	public String getResponseCharacterEncoding() { return null; }
	public void setResponseCharacterEncoding(String encoding) { }
}
