/*
 * Stand-in for the JDMK HTML adaptor (not served by any registry): once registered in an MBean
 * server and started, it serves on its port an HTML page listing the registered MBeans and, for
 * ?name=<object name>, the attributes of one MBean. Served by the JDK's HTTP server.
 */
package com.sun.jdmk.comm;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HtmlAdaptorServer implements HtmlAdaptorServerMBean, MBeanRegistration {
    private int port;
    private MBeanServer mbeanServer;
    private HttpServer httpServer;

    public HtmlAdaptorServer(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public boolean isActive() {
        return httpServer != null;
    }

    public void start() {
        try {
            httpServer = HttpServer.create(new InetSocketAddress(port), 0);
            httpServer.createContext("/", this::handle);
            httpServer.start();
        } catch (IOException e) {
            httpServer = null;
            throw new IllegalStateException("Cannot listen on port " + port, e);
        }
    }

    public void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
    }

    /**
     * This page only lists MBeans and reads their attributes, whereas the JDMK adaptor's pages
     * also let attributes be set and operations be invoked.
     */
    private void handle(HttpExchange exchange) throws IOException {
        StringBuilder page = new StringBuilder("<html><body>");
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (query != null && query.startsWith("name=")) {
                ObjectName name = new ObjectName(URLDecoder.decode(query.substring(5), "UTF-8"));
                page.append("<h1>").append(escape(name.toString())).append("</h1><table border=\"1\">");
                MBeanAttributeInfo[] attributes = mbeanServer.getMBeanInfo(name).getAttributes();
                for (int i = 0; i < attributes.length; i++) {
                    Object value;
                    try {
                        value = mbeanServer.getAttribute(name, attributes[i].getName());
                    } catch (Exception e) {
                        value = e;
                    }
                    page.append("<tr><td>").append(escape(attributes[i].getName())).append("</td><td>")
                            .append(escape(String.valueOf(value))).append("</td></tr>");
                }
                page.append("</table><a href=\"/\">all MBeans</a>");
            } else {
                page.append("<h1>MBeans</h1><ul>");
                for (Iterator names = mbeanServer.queryNames(null, null).iterator(); names.hasNext();) {
                    String name = names.next().toString();
                    page.append("<li><a href=\"/?name=").append(URLEncoder.encode(name, "UTF-8")).append("\">")
                            .append(escape(name)).append("</a></li>");
                }
                page.append("</ul>");
            }
        } catch (Exception e) {
            page.append("<p>").append(escape(e.toString())).append("</p>");
        }
        byte[] body = page.append("</body></html>").toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public ObjectName preRegister(MBeanServer server, ObjectName name) {
        this.mbeanServer = server;
        return name;
    }

    public void postRegister(Boolean registrationDone) {
    }

    public void preDeregister() {
        stop();
    }

    public void postDeregister() {
    }
}
