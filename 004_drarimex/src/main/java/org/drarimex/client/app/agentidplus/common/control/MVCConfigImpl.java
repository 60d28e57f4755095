/*
 * Loads the MVC mapping from MVCConfig.xml and from each application's mapping file into one
 * in-memory table, then answers lookups from it. generalMap holds the general settings as trimmed
 * strings under fixed keys. Under each application name it holds a table from message name to a
 * table of that message's attributes. Message lookups take the full message name, treat the text
 * before the first underscore as the application name, and look up the full name in that
 * application's table. Every getter and reset synchronize on the instance; reset parses a fresh
 * instance and stores it as the shared one.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.drarimex.common.configuration.ConfigurationManager;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public final class MVCConfigImpl implements MVCConfig {
	private Hashtable generalMap = new Hashtable(); // store in deployment,
													// message-base,
													// translator-base,
													// service-base & other
													// applications Info....
	private boolean lock = false;
	/**
	 * Holds the shared instance; getInstance creates it on the first call and reset overwrites it
	 * with a newly parsed one.
	 */
	public static MVCConfig config;

	/**
	 * The instance is created lazily, so the XML files are first read on the first call, and a
	 * parse failure surfaces here as the constructor's RuntimeException.
	 */
	public static MVCConfig getInstance() {
		if (config == null)
			config = new MVCConfigImpl();
		return config;
	}

	/**
	 * Parses MVCConfig.xml from the local config path with DTD validation, then every
	 * application's mapping file. A failure with MVCConfig.xml is printed and rethrown as a
	 * RuntimeException. A failure in an application's mapping file is printed and not rethrown.
	 */
	private MVCConfigImpl() {
		try {
			SAXBuilder saxBuilder = new SAXBuilder(true);
			// The URL is the local config path with the file name appended as plain text, so the
			// path must end with a separator for the file to be found inside that folder.
			Document doc = saxBuilder.build(new URL(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL)+"MVCConfig.xml"));
			System.out.println("MVCConfig.xml has been parsed by SAXBuilder and passed DTD validation.");
			Element root = doc.getRootElement();
			// A missing attribute or child element gives null, and trim then throws
			// NullPointerException, which aborts the whole load through the catch below.
			generalMap.put("deployment", root.getAttributeValue("deployment").trim());
			generalMap.put("message-base", root.getChildText("message-base").trim());
			generalMap.put("translator-base", root.getChildText("translator-base").trim());
			generalMap.put("service-base", root.getChildText("service-base").trim());
			generalMap.put("view-data-collector-base", root
							.getChildText("view-data-collector-base").trim());
			// Pool sizes are stored as text and converted to int only when the pool size getters
			// read them.
			generalMap.put("translator-poolsize", root.getChildText(
					"translator-poolsize").trim());
			generalMap.put("view-data-collector-poolsize", root.getChildText(
					"view-data-collector-poolsize").trim());
			// Applications load in document order, each inside its own try block, so one bad
			// mapping file leaves the others loaded.
			List listProduct = root.getChildren("application");
			Iterator i = listProduct.iterator();

			while (i.hasNext()) {
				configApplication((Element) i.next());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("MVCConfig.xml could not be read", e);
		}
	}

	/**
	 * Stores the application's table under its name before parsing the mapping file, so messages
	 * read before a failure stay available. If the name is already a key, the new table is filled
	 * but never stored, so that entry's messages are not added. A missing name makes containsKey
	 * throw NullPointerException, which the catch prints.
	 */
	private void configApplication(Element item) {
		try {
			Hashtable subTable;
			Hashtable msgTable;
			subTable = new Hashtable();
			String appName = item.getChildText("name");
			String mappingFile = item.getChildText("mapping");
			if (!generalMap.containsKey(appName))
				generalMap.put(appName, subTable);
			SAXBuilder saxBuilder = new SAXBuilder(true);
			// The mapping file is resolved against the same local config path as MVCConfig.xml and
			// is DTD-validated as well.
			Document doc = saxBuilder.build(new URL(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL)+mappingFile));
			System.out.println(mappingFile + " has been parsed by SAXBuilder and passed DTD validation.");
			Element root = doc.getRootElement();
			Iterator i = (root.getChildren("message")).iterator();

			while (i.hasNext()) {
				Element e = (Element) i.next();
				// The trimmed name is the key, so lookups must pass the full name, for example
				// Reg_Login, not only the part after the application prefix.
				String msgName = e.getChildText("name").trim();
				// A repeated message name within one file reuses the existing table, so the later
				// entry overwrites every attribute of the earlier one.
				if (subTable.containsKey(msgName)) {
					msgTable = (Hashtable) subTable.get(msgName);
					// Required children are trimmed directly; a missing one throws
					// NullPointerException, which ends this file's loop and keeps the messages
					// stored so far.
					msgTable.put("request-message-class", e.getChildText(
							"request-message-class").trim());
					msgTable.put("response-message-class", e.getChildText(
							"response-message-class").trim());
					msgTable.put("message-translator", e.getChildText(
							"message-translator").trim());
					msgTable.put("service-class", e.getChildText(
							"service-class").trim());
					msgTable.put("view-data-collector", e.getChildText(
							"view-data-collector").trim());
					msgTable.put("dispatch-desktop", e.getChildText(
							"dispatch-desktop").trim());
					msgTable.put("dispatch-web", e.getChildText(
							"dispatch-web").trim());
					// message-priority is optional and defaults to normal; MessageDispatcher maps
					// high and low and treats any other value as normal.
					if (e.getChildText("message-priority") == null)
						msgTable.put("message-priority", "normal");
					else
						msgTable.put("message-priority", e.getChildText("message-priority").trim());
				} else {
					msgTable = new Hashtable();
					// The table is stored before its fields are filled, so a failure on a later
					// field leaves the message present with only the fields set so far.
					subTable.put(msgName, msgTable);
					msgTable.put("request-message-class", e.getChildText(
							"request-message-class").trim());
					msgTable.put("response-message-class", e.getChildText(
							"response-message-class").trim());
					msgTable.put("message-translator", e.getChildText(
							"message-translator").trim());
					msgTable.put("service-class", e.getChildText(
							"service-class").trim());
					msgTable.put("view-data-collector", e.getChildText(
							"view-data-collector").trim());
					msgTable.put("dispatch-desktop", e.getChildText(
							"dispatch-desktop").trim());
					msgTable.put("dispatch-web", e.getChildText(
							"dispatch-web").trim());
					if (e.getChildText("message-priority") == null)
						msgTable.put("message-priority", "normal");
					else
						msgTable.put("message-priority", e.getChildText("message-priority").trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds this instance's monitor while the replacement is parsed, so getters on this instance
	 * block until reset returns. The new instance goes into config, where later getInstance calls
	 * find it, while this instance keeps its old table. If parsing fails, the RuntimeException
	 * propagates and config keeps its previous value.
	 */
	public void reset() {
		synchronized (this) {
			lock = true;
			try {
				config = new MVCConfigImpl();
			} finally {
				lock = false;
				notify();
			}
		}
	}

	/**
	 * Returns the root element's deployment attribute; getDispatchMode compares it with desktop,
	 * ignoring case.
	 */
	public String getDeployment() {
		String deployment = "desktop";
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			deployment = (String) generalMap.get("deployment");
		}
		return deployment;
	}

	public String getMessageBaseValue() {
		String messageBase = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			messageBase = (String) generalMap.get("message-base");
		}
		return messageBase;
	}

	public String getTranslatorBaseValue() {
		String translatorBase = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			translatorBase = (String) generalMap.get("translator-base");
		}
		return translatorBase;
	}

	public String getServiceBaseValue() {
		String serviceBase = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			serviceBase = (String) generalMap.get("service-base");
		}
		return serviceBase;
	}

	public String getDataCollectorBaseValue() {
		String dataCollectorBase = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			dataCollectorBase = (String) generalMap
					.get("view-data-collector-base");
		}
		return dataCollectorBase;
	}

	/**
	 * Parses the stored text on each call; a non-numeric value throws NumberFormatException to the
	 * caller.
	 */
	public int getTranslatorPoolSizeValue() {
		int translatorPoolSize = 0;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			translatorPoolSize = Integer.parseInt((String) generalMap
					.get("translator-poolsize"));
		}
		return translatorPoolSize;
	}

	/**
	 * Same parsing as the translator pool size, but reads view-data-collector-poolsize.
	 */
	public int getDataCollectorPoolSizeValue() {
		int dataCollectorPoolSize = 10;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			dataCollectorPoolSize = Integer.parseInt((String) generalMap
					.get("view-data-collector-poolsize"));
		}
		return dataCollectorPoolSize;
	}

	/**
	 * Returns every key except the listed general keys, so only the application names remain.
	 */
	public Collection getApplicationValues() {
		Collection col = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			col = new ArrayList();
			// The order follows Hashtable key enumeration, not document order.
			Enumeration en = generalMap.keys();
			while (en.hasMoreElements()) {
				String str = (String) en.nextElement();
				// The test ignores case, so an application named, for example, Deployment would
				// also be left out.
				if (!str.equalsIgnoreCase("deployment")
						&& !str.equalsIgnoreCase("message-base")
						&& !str.equalsIgnoreCase("translator-base")
						&& !str.equalsIgnoreCase("service-base")
						&& !str.equalsIgnoreCase("view-data-collector-base")
						&& !str.equalsIgnoreCase("translator-poolsize")
						&& !str
								.equalsIgnoreCase("view-data-collector-poolsize"))
					col.add(str);
			}
		}
		return col;
	}

	public Collection getRequestMesssageClassValues() {
		Collection col = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			col = new ArrayList();
		}
		return col;// always empty
	}

	public Collection getResponseMessageClassValues() {
		Collection col = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			col = new ArrayList();
			// The reply class of every message of every application, once each
			Enumeration apps = generalMap.elements();
			while (apps.hasMoreElements()) {
				Object app = apps.nextElement();
				// Only application entries are Hashtables; the general settings are Strings and
				// are skipped.
				if (app instanceof Hashtable) {
					Enumeration msgs = ((Hashtable) app).elements();
					while (msgs.hasMoreElements()) {
						Object cls = ((Hashtable) msgs.nextElement()).get("response-message-class");
						// contains keeps each class once, so three messages that name two reply
						// classes give a list of two.
						if (!col.contains(cls))
							col.add(cls);
					}
				}
			}
		}
		return col;
	}

	/**
	 * For Reg_Login, the table of application Reg is searched for the key Reg_Login. Returns null
	 * when either the application or the message is unknown. An empty name, or one made only of
	 * underscores, makes nextToken throw NoSuchElementException.
	 */
	public String getServiceClassValue(String msg) {
		String res = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			StringTokenizer tz = new StringTokenizer(msg, "_");
			// Only the application token is trimmed; the message key is used as passed, so
			// surrounding spaces make the message lookup miss.
			String app = tz.nextToken().trim();
			Hashtable e, subTable;
			if (generalMap.containsKey(app)) {
				subTable = (Hashtable) generalMap.get(app);
				if (subTable.containsKey(msg)) {
					e = (Hashtable) subTable.get(msg);
					res = (String) e.get("service-class");
				}
			}
		}
		return res;
	}

	/**
	 * Same lookup as getServiceClassValue, returning request-message-class.
	 */
	public String getRequestMessageClassValue(String msg) {
		String res = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			StringTokenizer tz = new StringTokenizer(msg, "_");
			String app = tz.nextToken().trim();
			Hashtable e, subTable;
			if (generalMap.containsKey(app)) {
				subTable = (Hashtable) generalMap.get(app);
				if (subTable.containsKey(msg)) {
					e = (Hashtable) subTable.get(msg);
					res = (String) e.get("request-message-class");
				}
			}
		}
		return res;
	}

	/**
	 * Same lookup as getServiceClassValue, returning response-message-class.
	 */
	public String getResponseMessageClassValue(String msg) {
		String res = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			StringTokenizer tz = new StringTokenizer(msg, "_");
			String app = tz.nextToken().trim();
			Hashtable e, subTable;
			if (generalMap.containsKey(app)) {
				subTable = (Hashtable) generalMap.get(app);
				if (subTable.containsKey(msg)) {
					e = (Hashtable) subTable.get(msg);
					res = (String) e.get("response-message-class");
				}
			}
		}
		return res;
	}

	/**
	 * Same lookup as getServiceClassValue, returning message-translator.
	 */
	public String getMessageTranslatorValue(String msg) {
		String res = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			StringTokenizer tz = new StringTokenizer(msg, "_");
			String app = tz.nextToken().trim();
			Hashtable e, subTable;
			if (generalMap.containsKey(app)) {
				subTable = (Hashtable) generalMap.get(app);
				if (subTable.containsKey(msg)) {
					e = (Hashtable) subTable.get(msg);
					res = (String) e.get("message-translator");
				}
			}
		}
		return res;
	}

	public String getDispatchMode(String msg) {
		String res = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			StringTokenizer tz = new StringTokenizer(msg, "_");
			String app = tz.nextToken().trim();
			Hashtable e, subTable;
			if (generalMap.containsKey(app)) {
				subTable = (Hashtable) generalMap.get(app);
				if (subTable.containsKey(msg)) {
					// getDeployment synchronizes on this same instance, which is allowed because
					// Java monitors are reentrant. desktop, in any case, selects dispatch-desktop;
					// any other deployment value selects dispatch-web.
					if(getDeployment().equalsIgnoreCase("desktop")) {
						e = (Hashtable) subTable.get(msg);
						res = (String) e.get("dispatch-desktop");
					}
					else {
						e = (Hashtable) subTable.get(msg);
						res = (String) e.get("dispatch-web");
					}
				}
			}
		}
		return res;
	}

	/**
	 * Same lookup as getServiceClassValue, returning view-data-collector.
	 */
	public String getViewDataCollectorValue(String msg) {
		String res = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			StringTokenizer tz = new StringTokenizer(msg, "_");
			String app = tz.nextToken().trim();
			Hashtable e, subTable;
			if (generalMap.containsKey(app)) {
				subTable = (Hashtable) generalMap.get(app);
				if (subTable.containsKey(msg)) {
					e = (Hashtable) subTable.get(msg);
					res = (String) e.get("view-data-collector");
				}
			}
		}
		return res;
	}
	
	/**
	 * A message loaded in full has normal here when its element was absent; null means an unknown
	 * application or message.
	 */
	public String getMessagePriority(String msg) {
		String res = null;
		synchronized (this) {
			while (lock) {
				try {
					Thread.currentThread().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			StringTokenizer tz = new StringTokenizer(msg, "_");
			String app = tz.nextToken().trim();
			Hashtable e, subTable;
			if (generalMap.containsKey(app)) {
				subTable = (Hashtable) generalMap.get(app);
				if (subTable.containsKey(msg)) {
					e = (Hashtable) subTable.get(msg);
					res = (String) e.get("message-priority");
				}
			}
		}
		return res;
	}

}
