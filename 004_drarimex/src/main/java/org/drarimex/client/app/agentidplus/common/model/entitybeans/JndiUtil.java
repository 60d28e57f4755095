/*
 * Creates and caches home objects by name. getEJBLocalHome and getEJBRemoteHome build a class name
 * from this package, the given name and a "LocalHomeImpl" or "RemoteHomeImpl" suffix. They
 * instantiate that class by reflection and keep one instance per name, each in its own table.
 * Later calls with the same name return the cached instance. A static block also creates a JNDI
 * InitialContext with empty properties and logs to the "CMIS" logger if that fails.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;

public final class JndiUtil {

   private static Context context = null;
   private static Hashtable ejbLocalHomeFactory = new java.util.Hashtable(30);
   private static Hashtable ejbRemoteHomeFactory = new java.util.Hashtable(30);
   private static Logger logger = Logger.getLogger("CMIS");

   static {
      Properties env = new Properties();
      try {
         context = new InitialContext(env);
      }
      catch (Exception e) {
         // A failure is logged and leaves context null; the class still finishes loading.
         logger.severe("JndiUtil create InitailContext exception: " + e.toString());
      }
   }

   public JndiUtil() {
   }

   public static Object getEJBLocalHome (String ejbName) {
      Object obj = null;
      try {
         // A null name makes Hashtable throw NullPointerException, which the catch block turns
         // into a logged null result.
         if (ejbLocalHomeFactory.containsKey(ejbName)) {
            obj = ejbLocalHomeFactory.get(ejbName);
            return obj;
         }
         else {
            Class cls = Class.forName("org.drarimex.client.app.agentidplus.common.model.entitybeans." + ejbName + "LocalHomeImpl");
            // The class needs an accessible no-argument constructor. On any failure nothing is
            // cached, so the next call tries the load again.
            obj = cls.newInstance();
            ejbLocalHomeFactory.put(ejbName, obj);
            return obj;
         }
      }
      catch (Exception e) {
         logger.severe("JndiUtil getEJBLocalHome() " + e.toString());
         // An unknown or unloadable name gives callers null, so they must check for it.
         return null;
      }
   }

   public static Object getEJBRemoteHome (String ejbName) {
      Object obj = null;
      try {
         if (ejbRemoteHomeFactory.containsKey(ejbName)) {
            obj =  ejbRemoteHomeFactory.get(ejbName);
            return obj;
         }
         else {
            // Works like the local lookup but uses the remote suffix and its own cache, so one
            // name may have both a local and a remote instance.
            Class cls = Class.forName("org.drarimex.client.app.agentidplus.common.model.entitybeans." + ejbName + "RemoteHomeImpl");
            obj = cls.newInstance();
            ejbRemoteHomeFactory.put(ejbName, obj);
            return obj;
         }
      }
      catch (Exception e) {
         logger.severe("JndiUtil get getEJBRemoteHome " + e.toString());
         return null;
      }
   }
}
