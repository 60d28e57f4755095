package org.drarimex.interopserver.services.common;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationEntryNotFoundException;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

public class Util {
  /**
   * Cached after the first choice, so the server dialog is shown at most once.
   */
  private static Configuration chosenServer = null;

  public static Configuration getChosenServer() throws ConfigurationException {
    if (chosenServer == null) {
      Vector servers = new Vector();
      // Each "server" sub-configuration supplies a "name" that is shown as a dialog option.
      Configuration serviceLocations = ConfigurationManager.getConfiguration("ServiceLocations.xml", true);
      List subConfigs = serviceLocations.getSubConfigurations("server");
      int n = subConfigs.size();
      for (int i=0; i<n; i++) {
        servers.add(((Configuration)subConfigs.get(i)).getString("name"));
      }
      // Same size as servers, so toArray fills this array and serverNames[0] becomes the default
      // option.
      String serverNames[] = new String[servers.size()];
      
      // The option index returned by the dialog selects the sub-configuration, which relies on
      // servers keeping the order of subConfigs.
      // Closing the dialog without a choice selects the default option.
      int choice = JOptionPane.showOptionDialog(null,null,"Choose server", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,null,servers.toArray(serverNames),serverNames[0]);
      chosenServer = (Configuration) subConfigs.get(choice < 0 ? 0 : choice);
    }
    
    return chosenServer;
  }

  public static File getHome() {
    return new File(System.getProperty("user.dir"));
  }
  
  public static String getServiceAddress(String serviceName) {
      // Default, kept when the chosen server config has no entry for the service.
      String serviceAddress = "http://localhost:8080/axis/services/" + serviceName;
      try {
        Configuration config = getChosenServer();
        // The entry key is the lowercased service name, e.g. "IncidentService" becomes
        // "incidentservice".
        serviceAddress = config.getString(serviceName.toLowerCase());
        String name = config.getString("name");
        System.out.println("Using: " + name);
      } catch (ConfigurationEntryNotFoundException ex) {
        ex.printStackTrace();
      } catch (ConfigurationException ex) {
        ex.printStackTrace();
      }
      return serviceAddress;
    }
  

  /**
   * Find component ancestor of the type <code>clz</code>
   * @param c the <code>Component</code>
   * @param clz the <code>Class</code> of the ancestor
   * @return the ancestor if found
   */
  public static Object findComponentAncestor(Component c, Class clz) {
    Component curr = c;
    while (curr != null) {
      Class currClass = curr.getClass();
      // Exact class match: a subclass of clz does not count as the ancestor.
      if (currClass.equals(clz)) {
        return curr;
      }

      curr = curr.getParent();
    }

    return null;
  }
}
