/*
 * Holds a java.net.URL together with the text and parts it is built from. The constructors
 * assemble text from the parts and parse it into the URL, throwing MalformedURLException on bad
 * text. setHost, setPort, setUserInfo, setPath and setQuery rebuild urlStr through setUrlStr and
 * replace any text given by setUrlStr(String). None of these setters touches the URL, so getURL
 * and toString keep the last URL set by a constructor or setURL.
 */
package org.drarimex.client.service.common;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class DMISURLWrapper implements Serializable {
	private URL dmisURL = null;	
	private String urlStr;

	private String protocol;
	private String host;
	private int port;
	private String userInfo;
	private String path;
	private String query;

	/**
	 * An empty wrapper has no URL text yet, so its URL is left unset until setURL gives one.
	 */
	public DMISURLWrapper() throws MalformedURLException {
		if (urlStr != null)
			dmisURL = new URL(urlStr);
	}

	public DMISURLWrapper(String urlStr) throws MalformedURLException {
		dmisURL = new URL(urlStr);
	}

	public DMISURLWrapper(String protocol, String host, int port, String userInfo, String query, String path, Hashtable separateQuery, String ref)
		throws MalformedURLException {
		urlStr = "";

		if (protocol != null) {
			urlStr += (protocol + "://");
		}
		if (host != null) {
			urlStr += host;
		}
		if (port > 0) {
			urlStr += (":" + port);
		}
		if (path != null) {
			if (path.startsWith("/")) {
				urlStr += path;
			} else {
				urlStr += ("/" + path);
			}
		}
		if (query != null) {
			urlStr += ("?" + query);
		}
		Enumeration keys = null;
		String key = null;
		this.query = "";
		keys = separateQuery.keys();
		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			String value = (String) separateQuery.get(key);
			this.query += key + "=" + value + "&";
		}
		// Drops the trailing '&' the loop leaves; with an empty table the field stays empty and
		// nothing is appended.
		if (this.query.endsWith("&")) {
			this.query = this.query.substring(0, this.query.length() - 1);
		}
System.out.println("QUERY " + this.query);
		if (urlStr != null && this.query.length() > 0) {
			urlStr += ((query != null ? "&" : "?") + this.query);
		}
		dmisURL = new URL(urlStr); 
	}

	public DMISURLWrapper(String protocol, String host, int port, String userInfo, String query, String path, String password, String ref)
		throws MalformedURLException {
		urlStr = "";

		if (protocol != null) {
			urlStr += (protocol + "://");
		}
		if (host != null) {
			urlStr += host;
		}
		if (port > 0) {
			urlStr += (":" + port);
		}
		if (path != null) {
			if (path.startsWith("/")) {
				urlStr += path;
			} else {
				urlStr += ("/" + path);
			}
		}
		if (query != null) {
			urlStr += ("?" + query);
		}
		// The password follows '&' even without a query, so a null query with password x ends the
		// text in p&x.
		if (password != null) {
			urlStr += ("&" + password);
		}
		dmisURL = new URL(urlStr); 
	}
	
	
	public void setURL(URL url) {
		dmisURL = url;
	}
	
	public URL getURL() {
		return dmisURL;
	}
	
	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}
	
	private void setUrlStr() {
		urlStr = "";

		if (protocol != null) {
			urlStr += (protocol + "://");
		}
		if (host != null) {
			urlStr += host;
		}
		if (port > 0) {
			urlStr += (":" + port + "/");	
		}
		if (path != null) {
			urlStr += (path + "?");
		}
		if (userInfo != null) {
			urlStr += (userInfo + "&");
		}
		if (query != null) {
			urlStr += query;
		}
	}

	public String getURLStr() {
		return urlStr;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getProtocol() {
		return protocol;
	}

	public void setHost(String host) {
		this.host = host;
		setUrlStr();
	}
	
	public void setPort(int port) {
		this.port = port;
		setUrlStr();
	}
	
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
		setUrlStr();
	}
	
	public void setPath(String path) {
		this.path = path;
		setUrlStr();
	}

	public void setQuery(String query) {
		this.query = query;
		setUrlStr();
	}

	/**
	 * Needs a URL, so a wrapper made by the no-arg constructor must get setURL first or this
	 * throws NullPointerException.
	 */
	public String toString() {
		return dmisURL.toExternalForm();
	}
}
