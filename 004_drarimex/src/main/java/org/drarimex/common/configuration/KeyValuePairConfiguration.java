/*
 * Implements Configuration over a flat Hashtable of string keys and string values, with no nesting
 * or paths. The constructor adopts a given Hashtable or builds one from a string with
 * Utilities.parseParmString. Each typed getter reads the raw string through getValue and parses
 * it, ignoring any counter. Setters store the String.valueOf form under the key, and erase removes
 * it. The sub-configuration, attribute, prefix and write methods only return null, false, an empty
 * list or the given default.
 */
package org.drarimex.common.configuration;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.drarimex.common.Utilities;

public class KeyValuePairConfiguration implements Configuration {

	/**
	 * Shared with the caller when a Hashtable is passed in, so puts and removes here change that
	 * table.
	 */
	private Hashtable keyedValues;

	/**
	 * Anything that is neither a Hashtable nor a String fails the cast with ClassCastException.
	 */
	public KeyValuePairConfiguration(Object data) {
		if (data instanceof Hashtable)
			keyedValues = (Hashtable)data;
		else
			keyedValues = Utilities.parseParmString((String)data, null);
	}

	/**
	 * Keys match exactly; there is no prefix or path handling.
	 */
	public String getValue(String key) {
		return (String)keyedValues.get(key);
	}

	protected List getElements(String key) {
		return new ArrayList();
	}

	public int getInt(String key) throws ConfigurationEntryNotFoundException {
		return getInt(key, 0);
	}

	/**
	 * counter is ignored, so getInt(k, 3) reads the same value as getInt(k); non-numeric text
	 * throws NumberFormatException.
	 */
	public int getInt(String key, int counter) throws ConfigurationEntryNotFoundException {
		String elementValue = getValue(key);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(key + " not found in document");
		return Integer.parseInt(elementValue);
	}

	public long getLong(String key) throws ConfigurationEntryNotFoundException {
		return getLong(key, 0);
	}

	public long getLong(String key, int counter) throws ConfigurationEntryNotFoundException {
		String elementValue = getValue(key);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(key + " not found in document");
		return Long.parseLong(elementValue);
	}

	public double getDouble(String key) throws ConfigurationEntryNotFoundException {
		return getDouble(key, 0);
	}

	public double getDouble(String key, int counter) throws ConfigurationEntryNotFoundException {
		String elementValue = getValue(key);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(key + " not found in document");
		return Double.parseDouble(elementValue);
	}

	public boolean getBoolean(String key) throws ConfigurationEntryNotFoundException {
		return getBoolean(key, 0);
	}

	public boolean getBoolean(String key, int counter) throws ConfigurationEntryNotFoundException {
		String elementValue = getValue(key);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(key + " not found in document");
		// Only "true" in any letter case gives true; other text, including "1", gives false.
		return Boolean.valueOf(elementValue).booleanValue();
	}

	public Date getDate(String key) throws ConfigurationEntryNotFoundException {
		return getDate(key, 0);
	}

	/**
	 * The value is read as milliseconds since the epoch, the form setDate stores.
	 */
	public Date getDate(String key, int counter) throws ConfigurationEntryNotFoundException {
		String elementValue = getValue(key);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(key + " not found in document");
		return new Date(Long.parseLong(elementValue));
	}

	public String getString(String key) throws ConfigurationEntryNotFoundException {
		return getString(key, 0);
	}

	public String getString(String key, int counter) throws ConfigurationEntryNotFoundException {
		String elementValue = getValue(key);
		if (elementValue == null)
			throw new ConfigurationEntryNotFoundException(key + " not found in document");
		return getValue(key);
	}

	public int getIntDef(String key, int defValue) {
		return getIntDef(key, 0, defValue);
	}

	/**
	 * The default applies only when the key is absent; a present but unparsable value still throws
	 * NumberFormatException.
	 */
	public int getIntDef(String key, int counter, int defValue) {
		String elementValue = getValue(key);
		if (elementValue == null)
			return defValue;
		return Integer.parseInt(elementValue);
	}

	public long getLongDef(String key, long defValue) {
		return getLongDef(key, 0, defValue);
	}

	public long getLongDef(String key, int counter, long defValue) {
		String elementValue = getValue(key);
		if (elementValue == null)
			return defValue;
		return Long.parseLong(elementValue);
	}

	public double getDoubleDef(String key, double defValue) {
		return getDoubleDef(key, 0, defValue);
	}

	public double getDoubleDef(String key, int counter, double defValue) {
		String elementValue = getValue(key);
		if (elementValue == null)
			return defValue;
		return Double.parseDouble(elementValue);
	}

	public boolean getBooleanDef(String key, boolean defValue) {
		return getBooleanDef(key, 0, defValue);
	}

	public boolean getBooleanDef(String key, int counter, boolean defValue) {
		String elementValue = getValue(key);
		if (elementValue == null)
			return defValue;
		return Boolean.valueOf(elementValue).booleanValue();
	}

	public Date getDateDef(String key, Date defValue) {
		return getDateDef(key, 0, defValue);
	}

	public Date getDateDef(String key, int counter, Date defValue) {
		String elementValue = getValue(key);
		if (elementValue == null)
			return defValue;
		return new Date(Long.parseLong(elementValue));
	}

	public String getStringDef(String key, String defValue) {
		return getStringDef(key, 0, defValue);
	}

	public String getStringDef(String key, int counter, String defValue) {
		String elementValue = getValue(key);
		if (elementValue == null)
			return defValue;
		return elementValue;
	}

	public boolean exists(String key) {
		return keyedValues.containsKey(key);
	}

	/**
	 * A flat table holds at most one value per key, so the count is 1 or 0.
	 */
	public int count(String key) {
		return (exists(key))? 1: 0;
	}

	public void setKeyPrefix(String keyPrefix) {

	}

	public void clearKeyPrefix() {

	}

	/**
	 * Returns null instead of throwing, so callers must check the result themselves.
	 */
	public Configuration getSubConfig(String key) throws ConfigurationEntryNotFoundException {
		return null;
	}

	public Configuration getSubConfig(String key, int counter) throws ConfigurationEntryNotFoundException {
		return null;
	}

	/**
	 * Always the default, as no key here names a sub-configuration.
	 */
	public Configuration getSubConfigDef(String key, Configuration defValue) {
		return defValue;
	}

	public Configuration getSubConfigDef(String key, int counter, Configuration defValue) {
		return defValue;
	}

	public boolean setSubConfig(String key, Configuration value) {
		return false;
	}

	public boolean setSubConfig(String key, int counter, Configuration value) {
		return false;
	}

	public List getSubConfigurations(String key) {
		return new ArrayList();
	}

	public List getSubConfigurations() {
		return new ArrayList();
	}

	/**
	 * The key argument is not used; every key in the table is returned, in the Hashtable's
	 * enumeration order, which is unspecified.
	 */
	public List getKeys(String key) throws ConfigurationEntryNotFoundException {
		String keyName;
		ArrayList keys = new ArrayList();
		for (Enumeration en = keyedValues.keys(); en.hasMoreElements(); ) {
			keyName = (String)en.nextElement();
			keys.add(keyName);
		}
		return keys;
	}

	public List getKeys(String key, int counter) throws ConfigurationEntryNotFoundException {
		return getKeys(key);
	}

	public String getName() {
		return "";
	}

	/**
	 * Always reports success, since a put cannot miss; the counter overloads write the same single
	 * entry.
	 */
	public boolean setInt(String key, int value) {
		keyedValues.put(key, String.valueOf(value));
		return true;
	}

	public boolean setInt(String key, int counter, int value) {
		keyedValues.put(key, String.valueOf(value));
		return true;
	}

	public boolean setLong(String key, long value) {
		keyedValues.put(key, String.valueOf(value));
		return true;
	}

	public boolean setLong(String key, int counter, long value) {
		keyedValues.put(key, String.valueOf(value));
		return true;
	}

	public boolean setDouble(String key, double value) {
		keyedValues.put(key, String.valueOf(value));
		return true;
	}

	public boolean setDouble(String key, int counter, double value) {
		keyedValues.put(key, String.valueOf(value));
		return true;
	}

	public boolean setBoolean(String key, boolean value) {
		keyedValues.put(key, String.valueOf(value));
		return true;
	}

	public boolean setBoolean(String key, int counter, boolean value) {
		keyedValues.put(key, String.valueOf(value));
		return true;
	}

	/**
	 * Stored as milliseconds so getDate can parse it back.
	 */
	public boolean setDate(String key, Date value) {
		keyedValues.put(key, String.valueOf(value.getTime()));
		return true;
	}

	public boolean setDate(String key, int counter, Date value) {
		keyedValues.put(key, String.valueOf(value.getTime()));
		return true;
	}

	/**
	 * Hashtable rejects null values, so a null value throws NullPointerException; erase removes a
	 * key instead.
	 */
	public boolean setString(String key, String value) {
		keyedValues.put(key, value);
		return true;
	}

	public boolean setString(String key, int counter, String value) {
		keyedValues.put(key, value);
		return true;
	}

	public String getAttribute(String name) {
		return null;
	}

	public String getAttributeDef(String name, String defValue) {
		return defValue;
	}

	public void setAttribute(String name, String value) {
	}

	/**
	 * Removing an absent key does nothing.
	 */
	public void erase(String key) {
		keyedValues.remove(key);
	}

	/**
	 * The table is not persisted; the call returns without touching url.
	 */
	public void write(java.net.URL url, boolean encode) throws Exception {
	}

	public void addSubConfig(String key, Configuration value) {
	}

	public void erase(String key, Configuration value) {
	}
}
