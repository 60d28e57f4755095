/*
 * Fetches an application's display metadata XML from the display service, flattens the first
 * Presentation element into a shared table of dotted keys, and loads the JAR named by the
 * resources.url entry into a per-application JarClassLoader. loadDisplayMeta must run first for an
 * application, because getMetaString, getIcon and getCustonPanel only read the tables it fills and
 * return null otherwise. Keys join the node path with dots and lowercase every segment below the
 * top-level element, so a Presentation child Incident holding <tree icon="x.gif"/> yields
 * Incident.tree.icon. All state is static, so every caller in the process shares one stub, one
 * metadata table and one loader table.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.Component;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.activation.DataHandler;
import javax.swing.ImageIcon;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.ServiceException;

import org.drarimex.interopserver.services.display.Display;
import org.drarimex.xmlutil.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class loads the metadata for the display web service, and
 * holds onto the resources (most likely a JAR file).
 */
public class ResourceManager {
  /**
   * Service stub created on first use by getDisplayBinding and reused afterwards.
   */
  private static Display displayBinding;
  /**
   * Dotted key to trimmed text or attribute value. Keys carry no application name, so a later load
   * overwrites equal keys from an earlier one and leaves its other keys in place.
   */
  private static Hashtable metadata = new Hashtable();
  /**
   * Application name to the JarClassLoader holding its JAR. An entry here is what makes
   * loadDisplayMeta skip a reload.
   */
  private static Hashtable resources = new Hashtable();

  /**
   *  Given a node in the tree, instantiates a custom panel
   *  if one is to be associated with this specific node.
   */
  public static NodeEditor getCustonPanel(String appName, AdapterNode node) {
    NodeEditor retVal = null;

    // Reads key <nodeName>.custompanel.class. No entry means no custom panel, and null is
    // returned.
    String className = getMetaString(node.domNode, "CustomPanel.class");
    if (className != null) {
      Object o = null;
      System.out.println("looking for " + className);
      // No loader means no JAR has been loaded for appName, so no panel is built.
      JarClassLoader loader = (JarClassLoader) resources.get(appName);
      if (loader != null) {
        try {
          Class tempClass = loader.loadClass(className);
          // Needs a public no-argument constructor. Failures land in the catch blocks below and
          // leave the result null.
          o = tempClass.newInstance();
          // Both checks are needed because callers use the result both as an editor and as a Swing
          // component.
          if ((o instanceof NodeEditor) &&
              (o instanceof Component)) {
            retVal = (NodeEditor) o;
            try {
              retVal.setNode(node);
            } catch (Exception e) {
              e.printStackTrace();
              // A panel that cannot take its node is discarded rather than returned.
              retVal = null;
            }

            System.out.println("found custom panel");
          } else {
            System.out.println("Error: the editor specified ("+
                               className + ") for the '" + node +
                               "' node has to be a Component that " +
                               "implements " + NodeEditor.class.getName());
          }
        } catch (ClassNotFoundException cnfe) {
          cnfe.printStackTrace();
        } catch (InstantiationException ie) {
          ie.printStackTrace();
        } catch (IllegalAccessException iace) {
          iace.printStackTrace();
        }
      }
    }
    return retVal;
  }

  /**
   *  Creates the stub to the display service, or returns
   *  the cached stub if its already been created.
   */
  public static Display getDisplayBinding() throws ServiceException, RemoteException {
    if (displayBinding == null) {
      // Exceptions from Binder propagate and leave the cache null, so the next call tries again.
      displayBinding = Binder.getDisplayBinding();
    }
    return displayBinding;
  }

  /**
   *  Returns an ImageIcon for a given node in the tree.
   *  It looks up the given property, and loads the resource it names.
   */
  public static ImageIcon getIcon(String appName, String nodeName, String propertyName) {
    // Example: getIcon("Incidents", "Incident", "tree.icon") reads key Incident.tree.icon, whose
    // value is a resource path inside the application's JAR.
    String fileName = getMetaString(nodeName, propertyName);
    Object o = null;
    ImageIcon retVal = null;
    JarClassLoader loader = (JarClassLoader)resources.get(appName);
    if (loader != null &&
        fileName != null) {
      // assume this is icon...
      byte[] b = loader.getResourceBytes(fileName);
      if (b != null) {
        System.out.println("got resource bytes");
        // ImageIcon decodes the raw bytes. Null bytes, a missing property or no loader all give a
        // null icon.
        retVal = new ImageIcon(b);
      }
    }
    return retVal;
  }

  /**
   *  Returns an ImageIcon for a given node in the tree.
   *  It looks up the given property, and loads the resource it names.
   */
  public static ImageIcon getIcon(String appName, Node node, String propertyName) {
    if (node == null) {
      return null;
    }

    return getIcon(appName, node.getNodeName(), propertyName);
  }

  public static synchronized String getMetaString(String elemName, String attrName) {
    // Only attrName is lowercased, so elemName must match the case of the stored top-level name.
    // For example, ("resources", "URL") looks up resources.url.
    String name = elemName + "." + attrName.toLowerCase();
    return (String) metadata.get(name);
  }

  public static String getMetaString(Node node, String attrName) {
    String name = node.getNodeName();
    return getMetaString(name, attrName);
  }

  public static void loadDisplayMeta(String appName) {
    loadDisplayMeta(appName, false);
  }

  /**
   *  This method loads the medata for a given appName.
   */
  public static void loadDisplayMeta(String appName, boolean refresh) {
    JarClassLoader loader = null;
    // A cached loader skips the reload unless refresh is set. If an earlier load got metadata but
    // no JAR, no entry exists and the service is asked again.
    if (resources.get(appName) != null && !refresh) {
      return;
    }

    String baseURL = null;
    String docURL = null;
    Document display = null;
    Document doc = display;

    if (display == null) {
      System.out.println("rootname = " + appName );
      try {
        // Any failure to fetch or parse is printed and leaves doc null. Nothing below then runs,
        // and the tables keep their old contents.
        String s = getDisplayBinding().getDisplayMetadata(appName);
        System.out.println("display = " + s );
        display = doc = XMLUtils.stringToDocument(s);
      } catch (SAXException saxe) {
        saxe.printStackTrace();
      } catch (ServiceException ste) {
        ste.printStackTrace();
      } catch (ParserConfigurationException pce) {
        pce.printStackTrace();
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }

    NodeList preses = null;
    if (doc != null) {
      preses = doc.getElementsByTagName("Presentation");
    }

    if (preses != null && preses.getLength() > 0) {
      // Only the first Presentation element is read. Each of its children becomes a key root under
      // its own name, without lowercasing.
      NodeList children = preses.item(0).getChildNodes();

      for (int i=0; i<children.getLength(); i++) {
        Node n = children.item(i);
        putNode(n, n.getNodeName());
      }

      // fetch the jar, and put it together...
      loader = new JarClassLoader();
      boolean debug = true;

      if (getMetaString("resources", "URL") != null) {
        DataHandler jarHandler = null;
        URL url = null;
        try {
          url = new URL(getMetaString("resources", "URL"));

          if (url.getProtocol() != null) {
            // A displayService URL means the JAR comes back from the service itself as a
            // DataHandler, loaded by its name with base ".".
            if (url.getProtocol().equalsIgnoreCase("displayService")) {
              try {
                jarHandler = (DataHandler)getDisplayBinding().getDisplayResources(appName);
                loader.loadJAR(".", jarHandler.getName(), debug);
                System.out.println("jarData.getName():" + jarHandler.getName());
                resources.put(appName, loader);
              } catch (RemoteException re) {
                re.printStackTrace();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            if (url.getProtocol().equalsIgnoreCase("http")) {
              baseURL = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort();
              docURL = url.getFile();

              // strip the leading "/" from docURL
              if (docURL.startsWith("/")) {
                docURL = docURL.substring(1);
              }

              System.out.println("base=" + baseURL + " doc=" + docURL);
              try {
                loader.loadJAR(baseURL, docURL, debug);
                resources.put(appName, loader);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        } catch (MalformedURLException mre) {
          mre.printStackTrace();
        }

      }
    }
  }

  /**
   * Manual run: loads the Incidents metadata and JAR, then asks for one icon.
   */
  public static void main(String args[]) {
    loadDisplayMeta("Incidents");

    ImageIcon icon = getIcon("Incidents", "Incident", "tree.icon");
  }

  /**
   * Recursively flattens node into metadata under prefix key. Each child element extends the key
   * with its lowercased name, each non-blank text node is stored under the current key, and each
   * attribute under key plus its lowercased name. Whitespace-only text is skipped, so indentation
   * between elements is not stored.
   */
  public static void putNode(Node node, String key) {
    // set the attributes from node
    if (node == null) {
      return;
    }

    NodeList children = node.getChildNodes();

    for (int i=0; i<children.getLength(); i++) {
      Node n = children.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        putNode(n, key + "." + n.getNodeName().toLowerCase());
      }

      if (n.getNodeType() == Node.TEXT_NODE &&
          n.getNodeValue().trim().length() > 0) {

        // store the current prefix as the key
        // and the text as its value

        String newKey = key;

        System.out.println("putting text:" +
                           newKey + "=" +
                           n.getNodeValue().trim());

        // A later text node under the same key replaces an earlier one.
        metadata.put(newKey,
                     n.getNodeValue().trim());
      }
    }

    NamedNodeMap map = node.getAttributes();
    // getAttributes is null for non-element nodes, such as text children passed in from
    // loadDisplayMeta.
    if (map != null) {
      for (int i=0; i<map.getLength(); i++) {
        Node n = map.item(i);
        if (n.getNodeType() == Node.ATTRIBUTE_NODE) {
          String attrName = key + "." + n.getNodeName().toLowerCase();

          System.out.println("putting attr:" +
                             attrName + "=" +
                             n.getNodeValue());

          metadata.put(attrName, n.getNodeValue());
        }
      }
    }
  }

  /**
   * Returns the live table itself, so callers see later loads and can change its entries.
   */
  public static Hashtable getResources() {
    return resources;
  }
}
