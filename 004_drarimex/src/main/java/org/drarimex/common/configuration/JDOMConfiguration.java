/*
 * Exposes a JDOM element tree as a Configuration addressed by slash-separated paths. getElement
 * resolves a path such as "a/b[2]/c" from root. Each typed getter prepends keyPrefix, reads
 * element text through getValue and parses it, then either throws
 * ConfigurationEntryNotFoundException or returns a default when the element is missing. Setters go
 * through setValue, which changes only existing elements and applies no prefix. Sub-configurations
 * wrap elements of the same tree, so edits through them change the parent document.
 */
package org.drarimex.common.configuration;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class JDOMConfiguration implements Configuration {

	/**
	 * Element every path is resolved from; for a parsed source it is the document root, for a
	 * sub-configuration an element shared with the parent's tree.
	 */
	private Element root;
	/**
	 * Text of the last typed lookup, overwritten by every getX and getXDef call between lookup and
	 * parse.
	 */
	private String elementValue;
	/**
	 * Prepended verbatim by the getters, exists and getSubConfigurations: prefix "db/" with key
	 * "port" gives "db/port", while prefix "db" would give "dbport".
	 */
	private String keyPrefix = new String();
	private List elementList;

	public JDOMConfiguration() {
	}

	/**
	 * A String goes to SAXBuilder.build as a system ID, not as XML text; parse and I/O failures
	 * are rethrown as ConfigurationException carrying only the original message.
	 */
	public JDOMConfiguration(Object data) throws ConfigurationException {
		this();

		Document doc;
		// Xerces: the JAXP default on this classpath (the Oracle XML parser) refuses the features set below
		SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
		// do not resolve external entities
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			if (data == null)
				throw new ConfigurationException("Invalid argument: null");
			else if (data instanceof java.net.URL)
				doc = saxBuilder.build((java.net.URL)data);
			else if (data instanceof java.io.InputStream)
				doc = saxBuilder.build((java.io.InputStream) data);
			else if (data instanceof java.lang.String)
				doc = saxBuilder.build((java.lang.String) data);
			else
				throw new ConfigurationException("Invalid argument: " + data.toString());
			root = doc.getRootElement();
		} catch (JDOMException je) {
			throw new ConfigurationException(je.getMessage());
		} catch (java.io.IOException ioe) {
			throw new ConfigurationException(ioe.getMessage());
		}
	}

	/**
	 * Wraps the element without copying it, so changes made here show up in whatever tree owns it.
	 */
	public JDOMConfiguration(Element element) {
		this();
		root = element;
	}

	public String getValue(String key) {
		Element el = getElement(key);
		if (el == null)
			return null;
		else
			return el.getText();
	}

	private String getValue(String key, int counter) {
		Element el = getElement(key, counter);
		if (el == null)
			return null;
		else
			return el.getText();
	}

	protected Element getElement(String key) {
		return getElement(key, 0);
	}

	// key is a path like "a/b[2]/c"; an index selects among equally named children
	protected Element getElement(String key, int n) {
		Element el;
		StringTokenizer st;
		String token;
		int i, n2;
		// A positive counter becomes an index on the last step: key "a/b" with n 2 becomes
		// "a/b[2]"; n 0 adds nothing and selects the first match.
		if (n > 0)
			key += "[" + n + "]";
		el = root;
		st = new StringTokenizer(key, "/");
		while (st.hasMoreTokens()) {
			token = st.nextToken().trim();
			// For "b[2]", i is 1, the index text "2]" loses its bracket and n2 is 2, the third "b"
			// child, since indexes are zero-based; "b[0]" equals plain "b", a non-numeric index
			// throws NumberFormatException, and any missing step returns null.
			i = token.indexOf("[");
			if (i > 0) {
				String index = token.substring(i+1);
				if (index.endsWith("]"))
					index = index.substring(0, index.length()-1);
				n2 = Integer.parseInt(index);
				token = token.substring(0, i).trim();
			} else {
				n2 = 0;
			}
			el.getChild(token);
			if (n2 == 0) {
				el = el.getChild(token);
			} else {
				List l = el.getChildren(token);
				if (n2 < l.size())
					el = (Element)l.get(n2);
				else
					el = null;
			}
			if (el == null)
				return null;
		}
		return el;
	}

	/**
	 * Walks all but the last step through the first child of each name, then returns every child
	 * named by the last step; "a/b/c" yields all "c" children of the first "b". Bracketed indexes
	 * are not parsed here.
	 */
	protected List getElements(String key) {
		Element el;
		StringTokenizer st;
		String token;
		ArrayList keys;
		int i;
		keys = new ArrayList();
		st = new StringTokenizer(key, "/");
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			keys.add(token);
		}
		el = root;
		for (i = 0; i < (keys.size()-1); i++)
			el = el.getChild((String)keys.get(i));
		return el.getChildren((String)keys.get(keys.size()-1));
	}

	public int getInt(String key) throws ConfigurationEntryNotFoundException {
		return getInt(key, 0);
	}

	/**
	 * A missing element throws with the prefixed key in the message; present text that is not a
	 * number throws NumberFormatException, and since getText is not trimmed, surrounding
	 * whitespace counts as not a number.
	 */
	public int getInt(String key, int counter) throws ConfigurationEntryNotFoundException {
		String name = keyPrefix.concat(key);
		elementValue = getValue(name, counter);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(name + " not found in document");
		return Integer.parseInt(elementValue);
	}

	public long getLong(String key) throws ConfigurationEntryNotFoundException {
		return getLong(key, 0);
	}

	public long getLong(String key, int counter) throws ConfigurationEntryNotFoundException {
		String name = keyPrefix.concat(key);
		elementValue = getValue(name, counter);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(name + " not found in document");
		return Long.parseLong(elementValue);
	}

	public double getDouble(String key) throws ConfigurationEntryNotFoundException {
		return getDouble(key, 0);
	}

	public double getDouble(String key, int counter) throws ConfigurationEntryNotFoundException {
		String name = keyPrefix.concat(key);
		elementValue = getValue(name, counter);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(name + " not found in document");
		return Double.parseDouble(elementValue);
	}

	public boolean getBoolean(String key) throws ConfigurationEntryNotFoundException {
		return getBoolean(key, 0);
	}

	public boolean getBoolean(String key, int counter) throws ConfigurationEntryNotFoundException {
		String name = keyPrefix.concat(key);
		elementValue = getValue(name, counter);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(name + " not found in document");
		// Boolean.valueOf gives true only for "true" in any letter case; any other present text,
		// such as "yes" or "1", reads as false.
		return Boolean.valueOf(elementValue).booleanValue();
	}

	public Date getDate(String key) throws ConfigurationEntryNotFoundException {
		return getDate(key, 0);
	}

	public Date getDate(String key, int counter) throws ConfigurationEntryNotFoundException {
		String name = keyPrefix.concat(key);
		elementValue = getValue(name, counter);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(name + " not found in document");
		return new Date(Long.parseLong(elementValue));
	}

	public String getString(String key) throws ConfigurationEntryNotFoundException {
		return getString(key, 0);
	}

	public String getString(String key, int counter) throws ConfigurationEntryNotFoundException {
		String name = new String(keyPrefix.concat(key));
		elementValue = getValue(name, counter);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(name + " not found in document");
		return elementValue;
	}

	public int getIntDef(String key, int defValue) {
		return getIntDef(key, 0, defValue);
	}

	/**
	 * The default covers only a missing element; an existing element with empty text gives "" and
	 * parseInt throws NumberFormatException.
	 */
	public int getIntDef(String key, int counter, int defValue) {
		elementValue = getValue(keyPrefix.concat(key), counter);
		if (elementValue == null)
			return defValue;
		return Integer.parseInt(elementValue);
	}

	public long getLongDef(String key, long defValue) {
		return getLongDef(key, 0, defValue);
	}

	public long getLongDef(String key, int counter, long defValue) {
		elementValue = getValue(keyPrefix.concat(key), counter);
		if (elementValue == null)
			return defValue;
		return Long.parseLong(elementValue);
	}

	public double getDoubleDef(String key, double defValue) {
		return getDoubleDef(key, 0, defValue);
	}

	public double getDoubleDef(String key, int counter, double defValue) {
		elementValue = getValue(keyPrefix.concat(key), counter);
		if (elementValue == null)
			return defValue;
		return Double.parseDouble(elementValue);
	}

	public boolean getBooleanDef(String key, boolean defValue) {
		return getBooleanDef(key, 0, defValue);
	}

	public boolean getBooleanDef(String key, int counter, boolean defValue) {
		elementValue = getValue(keyPrefix.concat(key), counter);
		if (elementValue == null)
			return defValue;
		return Boolean.valueOf(elementValue).booleanValue();
	}

	public Date getDateDef(String key, Date defValue) {
		return getDateDef(key, 0, defValue);
	}

	public Date getDateDef(String key, int counter, Date defValue) {
		elementValue = getValue(keyPrefix.concat(key), counter);
		if (elementValue == null)
			return defValue;
		return new Date(Long.parseLong(elementValue));
	}

	public String getStringDef(String key, String defValue) {
		return getStringDef(key, 0, defValue);
	}

	public String getStringDef(String key, int counter, String defValue) {
		elementValue = getValue(keyPrefix.concat(key), counter);
		if (elementValue == null)
			return defValue;
		return elementValue;
	}

	/**
	 * Uses keyPrefix and the same path rules as the getters, so "a/b[1]" checks for a second "b".
	 */
	public boolean exists(String key) {
		if (getElement(keyPrefix.concat(key)) == null)
			return false;
		return true;
	}

	public int count(String key) {
		return 0;
	}

	public void setKeyPrefix(String keyPrefix) {
		this.keyPrefix = new String(keyPrefix);
	}

	public void clearKeyPrefix() {
		this.keyPrefix = new String();
	}

	/**
	 * Wraps each direct child of root in document order; the new wrappers start with an empty
	 * prefix.
	 */
	public List getSubConfigurations() {
		ArrayList ret = new ArrayList();
		List l = root.getChildren();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			Element el = (Element)i.next();
			ret.add(new JDOMConfiguration(el));
		}
		return ret;
	}

	public List getSubConfigurations(String key) {
		return getSubConfigurations(key, 0);
	}

	public List getSubConfigurations(String key, int counter) {
		ArrayList ret = new ArrayList();
		Element el;
		List l = getElements(keyPrefix.concat(key));
		Iterator i = l.iterator();
		while (i.hasNext()) {
			el = (Element)i.next();
			ret.add(new JDOMConfiguration(el));
		}
		return ret;
	}

	public Configuration getSubConfig(String key) throws ConfigurationEntryNotFoundException {
		List l = getSubConfigurations(key, 0);
		if (l.size() > 0)
			return (Configuration)l.get(0);
		else
			throw new ConfigurationEntryNotFoundException();
	}

	/**
	 * counter picks among all matches: with three matching elements, counter 1 returns the second
	 * and counter 3 throws ConfigurationEntryNotFoundException.
	 */
	public Configuration getSubConfig(String key, int counter) throws ConfigurationEntryNotFoundException {
		List l = getSubConfigurations(key, 0);
		if (l.size() > counter)
			return (Configuration)l.get(counter);
		else
			throw new ConfigurationEntryNotFoundException();
	}

	/**
	 * Any exception from the lookup, runtime ones included, becomes defValue.
	 */
	public Configuration getSubConfigDef(String key, Configuration defValue) {
		try {
			return getSubConfig(key);
		} catch (Exception ex) {
			return defValue;
		}
	}

	public Configuration getSubConfigDef(String key, int counter, Configuration defValue) {
		try {
			return getSubConfig(key, counter);
		} catch (Exception ex) {
			return defValue;
		}
	}

	/**
	 * Keeps the element at key but replaces its children and attributes with those of value's
	 * root; value must be a JDOMConfiguration or the cast throws ClassCastException. No prefix is
	 * applied, and false means the key resolved to nothing.
	 */
	public boolean setSubConfig(String key, Configuration value) {
		Element el = getElement(key);
		if (el != null) {
			el.removeChildren();
			// Attributes are snapshotted first because removeAttribute changes the element's live
			// attribute list while the loop walks it.
			List at = new ArrayList(el.getAttributes());
			for (int i = 0; i < at.size(); i++) {
				Attribute a = (Attribute)at.get(i);
				el.removeAttribute(a.getName(), a.getNamespace());
			}
			Element r = ((JDOMConfiguration)value).root;
			el.setChildren(r.getChildren());
			at = r.getAttributes();
			for (int i = 0; i < at.size(); i++) {
				Attribute attrib = (Attribute)at.get(i);
				el.setAttribute(attrib.getName(), attrib.getValue(), attrib.getNamespace());
			}
			return true;
		}
		return false;
	}

	public boolean setSubConfig(String key, int counter, Configuration value) {
		// Builds "key[counter]", so counter 0 selects the first match, like the plain overload.
		return setSubConfig(key + "[" + counter + "]", value);
	}

	/**
	 * Appends value's root as the last child of the element at key, and does nothing when the key
	 * resolves to nothing.
	 */
	public void addSubConfig(String key, Configuration value) {
		Element el = getElement(key);
		if (el != null) {
			el.addContent(((JDOMConfiguration)value).root);
		}
	}

	public void erase(String key, Configuration value) {
		Element el = getElement(key);
		if (el != null) {
			el.removeContent(((JDOMConfiguration)value).root);
		}
	}

	public List getKeys(String key) throws ConfigurationEntryNotFoundException {
		return getKeys(key, 0);
	}

	/**
	 * Lists the names of the direct children of the element at key in document order, one entry
	 * per child, so repeated names repeat; the key gets no prefix.
	 */
	public List getKeys(String key, int counter) throws ConfigurationEntryNotFoundException {
		ArrayList ret = new ArrayList();
		List keys;
		Element parent = getElement(key);
		if (parent == null)
			throw new ConfigurationEntryNotFoundException(key + " not found in document");
		keys = parent.getChildren();
		Iterator i = keys.iterator();
		while (i.hasNext()) {
			Element el = (Element)i.next();
			ret.add(el.getName());
		}
		return ret;
	}

	public String getName() {
		return root.getName();
	}

	/**
	 * Never creates an element; a null value detaches the element from its parent, which is how
	 * erase(String) works. The return value tells whether the key resolved.
	 */
	public boolean setValue(String key, int counter, String value) {
		Element el = getElement(key, counter);
		if (el != null) {
			if (value == null)
				el.getParent().removeContent(el);
			else
				el.setText(value);
			return true;
		}
		return false;
	}

	public boolean setInt(String key, int value) {
		return setValue(key, 0, String.valueOf(value));
	}

	public boolean setInt(String key, int counter, int value) {
		return setValue(key, counter, String.valueOf(value));
	}

	public boolean setLong(String key, long value) {
		return setValue(key, 0, String.valueOf(value));
	}

	public boolean setLong(String key, int counter, long value) {
		return setValue(key, counter, String.valueOf(value));
	}

	public boolean setDouble(String key, double value) {
		return setValue(key, 0, String.valueOf(value));
	}

	public boolean setDouble(String key, int counter, double value) {
		return setValue(key, counter, String.valueOf(value));
	}

	public boolean setBoolean(String key, boolean value) {
		return setValue(key, 0, String.valueOf(value));
	}

	public boolean setBoolean(String key, int counter, boolean value) {
		return setValue(key, counter, String.valueOf(value));
	}

	/**
	 * Stored as a millisecond count so getDate can read it back with Long.parseLong.
	 */
	public boolean setDate(String key, Date value) {
		return setValue(key, 0, String.valueOf(value.getTime()));
	}

	public boolean setDate(String key, int counter, Date value) {
		return setValue(key, counter, String.valueOf(value.getTime()));
	}

	public boolean setString(String key, String value) {
		return setValue(key, 0, value);
	}

	public boolean setString(String key, int counter, String value) {
		return setValue(key, counter, value);
	}

	public String getAttribute(String name) {
		return getAttributeDef(name, null);
	}

	/**
	 * Attributes are read from root only, never from an element addressed by a key.
	 */
	public String getAttributeDef(String name, String defValue) {
		Attribute at = root.getAttribute(name);
		if (at != null)
			return at.getValue();
		else
			return defValue;
	}

	/**
	 * Only updates an attribute root already has; an unknown name is ignored.
	 */
	public void setAttribute(String name, String value) {
		Attribute at = root.getAttribute(name);
		if (at != null)
			at.setValue(value);
	}

	public void erase(String key) {
		setValue(key, 0, null);
	}

	/**
	 * The file is deleted just before it is rewritten, and writeUTF adds a two-byte length and uses
	 * modified UTF-8, so the result is meant for DataInputStream.readUTF, not as plain XML; text
	 * over 65535 encoded bytes throws UTFDataFormatException.
	 */
	public void write(java.net.URL url, boolean encode) throws Exception {
		File f = new File(url.getFile());
		XMLOutputter xmlOutputter = new XMLOutputter();
		StringWriter sw = new StringWriter();
		xmlOutputter.output(root, sw);
		String theXml = sw.toString();
		// Only the file name, not the full path, is passed to encodeText with the XML.
		if (encode)
			theXml = ConfigurationUtils.encodeText(theXml, f.getName());
		// Everything is encoded in memory first, so a serializing failure or an over-long string
		// in writeUTF throws before the old file is deleted.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bout);
		dos.writeUTF(theXml);
		dos.close();
		f.delete();
		FileOutputStream fout = new FileOutputStream(f);
		try {
			fout.write(bout.toByteArray());
		} finally {
			fout.close();
		}
	}
}
