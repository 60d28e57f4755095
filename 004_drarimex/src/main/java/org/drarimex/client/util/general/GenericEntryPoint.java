/*
 * Launcher that picks a class from its first argument, a full class name or one of four aliases,
 * and reflectively calls that class's main with the remaining arguments. The method lookup walks
 * the class and its superclasses, stopping short of Object.
 */
package org.drarimex.client.util.general;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 *   A simple utility to REFLECTIVELY invoke any static main() method.
 */
public class GenericEntryPoint
{

   /**
    * Returns the class followed by its superclasses, nearest first, without Object: a class C
    * extending B gives {C, B}.
    */
   public static Class[] getClassHierarchy(Class poClass)
   {
      Vector loList = new Vector();

      Class loPrevious = poClass;

      while (loPrevious != null)
      {
         loList.add(loPrevious);

         loPrevious = loPrevious.getSuperclass();

         if ((loPrevious != null) && (loPrevious.equals(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)))
            loPrevious = null;
      }

      Class[] loOut = new Class[loList.size()];

      loList.toArray(loOut);

      return loOut;
   }

   /**
    * getDeclaredMethod sees only one class's own methods, hence the walk up the chain.
    */
   public static Method getMethodByName(Class poClass, String psMethod, Class[] p_oArguments)
            throws NoSuchMethodException
   {
      Class[] loChain = getClassHierarchy(poClass);

      for (int i = 0; i < loChain.length; i++)
      {
         try
         {
            return loChain[i].getDeclaredMethod(psMethod, p_oArguments);
         }
         catch (NoSuchMethodException e)
         {
            // not declared here, try the superclass
         }
      }

      throw new NoSuchMethodException();
   }

   static Class objectClass;

   public static void main(String[] p_sArgs)
   {
      try
      {
         String lsClass = "org.drarimex.client.desktop.CMISDesktopJFrame";
         int liArgs = 0;

         // Any first argument is taken as the class name: {"diag", "-x"} runs the diagnostic
         // frame's main with {"-x"}. With no arguments the desktop frame starts.
         if (p_sArgs.length != 0)
         {
            lsClass = p_sArgs[0];
            liArgs = 1;
         }

         if ("desktop".equalsIgnoreCase(lsClass))
            lsClass = "org.drarimex.client.desktop.CMISDesktopJFrame";
         else
         if ("appserver".equalsIgnoreCase(lsClass))
            lsClass = "org.drarimex.appserver.servicemanager.RemoteServiceManager";
         else
            if ("diag".equalsIgnoreCase(lsClass))
               lsClass = "org.drarimex.client.util.diagnostic.DiagnosticFrame";
         else
            if ("patterngui".equalsIgnoreCase(lsClass))
               lsClass = "org.drarimex.patterns.gui.patternmanager.MainFrame";

         String[] lsArgs = new String[p_sArgs.length - liArgs];

         System.arraycopy(p_sArgs, liArgs, lsArgs, 0, lsArgs.length);

         // p_sArgs.getClass() is String[].class, so only main(String[]) matches; invoking it with
         // a null target requires that method to be static.
         Method loMethod = getMethodByName(Class.forName(lsClass), "main", new Class[] { p_sArgs.getClass() });

         loMethod.invoke(null, new Object[] { lsArgs });
      }
      catch (Exception p_oErr)
      {
         // Failures are printed rather than rethrown, including exceptions thrown inside the
         // target main.
         p_oErr.printStackTrace();
      }
   }

   static Class classForName(String psname)
   {
      try
      {
         return Class.forName(psname);
      }
      catch (ClassNotFoundException e)
      {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }
}
