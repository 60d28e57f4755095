/*
 * Generates Java source by reflection: for each public method of the named classes it writes a
 * request message class, a controller method that sends that message through a proxy, and a
 * skeleton handler that unpacks the message and calls the method on a served object. main loads
 * the classes from its first argument and calls generateMessagesForClass for each one. That method
 * writes the message files at once, but only appends controller and skeleton text and import names
 * to shared static buffers. After all classes are processed, main wraps those buffers in the
 * controller and skeleton classes and writes them, each file only when its bytes differ from the
 * copy on disk.
 */
package org.drarimex.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * All generator state lives in static fields that are only appended to and never cleared, so one
 * call of main yields one controller and one skeleton, and main ends the JVM when done.
 */
public class GenMessagesFromClass {

   /**
    * Used for the message and controller files; the skeleton text is written mostly with literal
    * \n instead.
    */
   static String newline = System.getProperty("line.separator");
   
   /**
    * Reads the whole file one byte at a time into memory; any IOException, a missing file
    * included, yields null, which fileNeedsToBeWritten treats as a reason to write.
    */
   private static byte[] readFile(String filename) {
      try {
         FileInputStream fis = new FileInputStream(filename);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         int b;
         while ((b = fis.read()) != -1)
            baos.write(b);
         fis.close();
         return baos.toByteArray(); 
      } catch (IOException e) {
         return null;
      }
   } 
   
   /**
    * Returns true when the file is missing, unreadable, of a different length or differs in any
    * byte. For generated text identical to the 120 bytes already on disk it returns false, so the
    * file and its modification time are left as they were.
    */
   private static boolean fileNeedsToBeWritten(byte buf[], String filename) {
      if (!(new File(filename)).exists())
         return true;
      
      byte buf2[] = readFile(filename);
      if (buf2 == null)
         return true;
      
      // Checking lengths first lets the loop below index buf2 with buf's indices without running
      // past its end.
      if (buf.length != buf2.length)
         return true;
      
      for (int i=0; i<buf.length; i++) {
         if (buf[i] != buf2[i])
            return true;
      } 
         
      return false;
   }
   
   /**
    * Controller method bodies gathered across every class; main places them after the generated
    * constructor.
    */
   static StringBuffer controllerMeat = new StringBuffer();
   /**
    * Raw list of strings: an entry ending in "." is a package and becomes a wildcard import, any
    * other entry a single-class import. contains checks keep duplicates out, and blank entries are
    * skipped when the imports are written.
    */
   static ArrayList controllerImports = new ArrayList();
   /**
    * Body of the generated isMessageRelevant, an if/else-if chain with one branch per generated
    * message; main closes it with a final else.
    */
   static StringBuffer skelRelTestMeat  = new StringBuffer();
   /**
    * Body of the generated handleMessage, built in the same order as the relevance chain, each
    * branch passing the cast message to its handler.
    */
   static StringBuffer skelHandlerDispatch  = new StringBuffer();
   /**
    * The private handler methods of the skeleton, one per generated message.
    */
   static StringBuffer skelHandlerMeat  = new StringBuffer();
   
   /**
    * getMethods covers the public methods c declares and inherits. outputpath is joined to each
    * file name by plain concatenation, so it needs its own trailing separator. A failed message
    * write is printed and the method still goes on to the controller and skeleton text.
    */
   private static void generateMessagesForClass(Class c, String package_, String outputpath) throws Throwable {
      Method[] ma = c.getMethods();
      for (int i=0; i<ma.length; i++) {
         Method m = ma[i];
         
         // Names are compared ignoring case and without looking at parameters, so any method of c
         // with one of these names, in any case and with any signature, is skipped as well.
         if ("hashCode".equalsIgnoreCase(m.getName()) ||
       	      "getClass".equalsIgnoreCase(m.getName()) ||
       	      "wait".equalsIgnoreCase(m.getName()) ||
       	      "equals".equalsIgnoreCase(m.getName()) ||
       	      "toString".equalsIgnoreCase(m.getName()) ||
       	      "notify".equalsIgnoreCase(m.getName()) ||
       	      "notifyAll".equalsIgnoreCase(m.getName()) ||
       	      "toString".equalsIgnoreCase(m.getName())
       	      )
            continue;
            
         // Request Message class .............................................................
         String msgClassname = "Request" + Character.toUpperCase(m.getName().charAt(0)) + m.getName().substring(1) + "Msg";
         // The name from the line above capitalises only the first letter: a method getStatus
         // gives RequestGetStatusMsg. The generated class holds only an empty constructor; the
         // arguments travel as named properties set by the controller code.
         StringBuffer messageMeat = new StringBuffer();
         messageMeat.append("package " + package_ + ";" + newline);
         messageMeat.append(newline);
         messageMeat.append("import org.drarimex.transport.msg.OperationRequestMsg;" + newline);
         messageMeat.append(newline);
         messageMeat.append("/**" + newline);
         messageMeat.append(" * Used to invoke a service method." + newline);
         messageMeat.append(" */" + newline);
         messageMeat.append("public class " + msgClassname + " extends OperationRequestMsg {" + newline);
         messageMeat.append(newline);
         messageMeat.append("   public " + msgClassname + "() {" + newline);
         messageMeat.append("   }" + newline);
         messageMeat.append("}" + newline);
         
         try {
            // getBytes uses the platform default charset, and the comparison with the file on disk
            // is made on those same bytes.
            byte buf[] = messageMeat.toString().getBytes();
            String filename = msgClassname + ".java";
            String fqfn = outputpath + filename;
            
            // Skipping an unchanged file keeps its modification time, while any change to the
            // emitted text rewrites it.
            if (fileNeedsToBeWritten(buf, fqfn)) {
               System.out.println("   Generating " + filename);
               FileOutputStream fos = new FileOutputStream(fqfn);
               fos.write(buf);
               fos.close();
            }
            else
               System.out.println("   " + filename + " already exists and has not changed - no write required");
            
         } catch (Exception e) {
            e.printStackTrace();
         } 
         
      
         // Method Call ........................................................
         Class methodRetType = m.getReturnType();
         // Decides whether the controller waits for a typed reply and whether the skeleton handler
         // returns null.
         boolean voidret = methodRetType.equals(void.class);
         String origMethodRetTypeFQ = methodRetType.getName();
         String methodRetType2 = Utilities.getUnqualifiedClass(methodRetType);
         
         // Gather needed class for the return type.
         String origMethodRetTypePackage = origMethodRetTypeFQ.substring(0/*offset*/, origMethodRetTypeFQ.length() - methodRetType2.length());
         if (!controllerImports.contains(origMethodRetTypePackage))
             controllerImports.add(origMethodRetTypePackage);
         
         // initIndent matches the signature prefix written at the controller method below, so
         // parmIndent holds that many spaces and lines wrapped parameters up under the first; for
         // "   public int add(" that is 18 spaces.
         String initIndent = "   public " + methodRetType2 + " " + m.getName() + "(";
         String parmIndent = "";
         for (int j=0; j<initIndent.length(); j++)
            parmIndent = parmIndent + " ";
         String methodParms = "";
         
         for (int j=0; j<m.getParameterTypes().length; j++) {
            Class methodParmType = m.getParameterTypes()[j];
            
            String origMethodParmTypeFQ2 = methodParmType.getName();
            String methodParmType2 = Utilities.getUnqualifiedClass(methodParmType);
            
            // Gather needed class for the parameters.
            String origMethodParmTypePackage2 = origMethodParmTypeFQ2.substring(0/*offset*/, origMethodParmTypeFQ2.length() - methodParmType2.length());
            if (!controllerImports.contains(origMethodParmTypePackage2))
                controllerImports.add(origMethodParmTypePackage2);
            
            // Parameters are named parm1..parmN by position, and the same names serve as property
            // keys in the message. The comma, newline and indent come only before the second and
            // later parameters, so two ints give "int parm1," then a line of 18 spaces and "int
            // parm2".
            if (methodParms.length() > 0)
               methodParms = methodParms + "," + newline + parmIndent;
            methodParms = methodParms + methodParmType2 + " parm" + (j+1);
         }
         
         controllerMeat.append(newline);
         controllerMeat.append("   public " + methodRetType2 + " " + m.getName() + "(" + methodParms + ")" + newline);
         // Every generated method declares throws Exception, whatever the source method declares.
         controllerMeat.append("      throws Exception {" + newline);
         controllerMeat.append("      // Construct the appropriate message." + newline);
         controllerMeat.append("      " + msgClassname + " requestMsg = new " + msgClassname + "();" + newline);
         for (int j=0; j<m.getParameterTypes().length; j++) {
            Class methodParmType = m.getParameterTypes()[j];
           
            String func;
            boolean obj = false;
            // Each primitive type matched here has its own typed setter. String is loaded once
            // through loadClass and kept in stringClass. Other reference types go through
            // setObjectProperty with a null guard. char matches none of these, so it also reaches
            // setObjectProperty, but as a primitive it gets no guard and is wrapped in new
            // Character.
            if (methodParmType.equals(int.class))
               func = "setIntProperty";
            else if (methodParmType.equals(long.class))
               func = "setLongProperty";
            else if (methodParmType.equals(boolean.class))
               func = "setBooleanProperty";
            else if (methodParmType.equals(byte.class))
               func = "setByteProperty";
            else if (methodParmType.equals(float.class))
               func = "setFloatProperty";
            else if (methodParmType.equals(double.class))
               func = "setDoubleProperty";
            else if (methodParmType.equals(short.class))
               func = "setShortProperty";
            else if (methodParmType.equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
               func = "setStringProperty";
               obj = true;
            }
            else {
               func = "setObjectProperty";
               obj = !methodParmType.isPrimitive();
            }
            
            String parmname = "parm" + (j+1);
            // A null argument leaves that property unset instead of being handed to the setter.
            if (obj) {
               controllerMeat.append("      if (" + parmname + " != null)" + newline);
               controllerMeat.append("         requestMsg." + func + "(\"parm" +(j+1) + "\", " + parmname + ");" + newline);
            }
            else
               controllerMeat.append("      requestMsg." + func + "(\"parm" + (j+1) + "\", " + (methodParmType.equals(char.class) ? "new Character(" + parmname + ")" : parmname) + ");" + newline);
         }
         
         controllerMeat.append(newline);
         controllerMeat.append("      // Send the message and wait for the reply." + newline);
         // The timeout is asked of the proxy again on each call, not fixed when the code is
         // generated.
         controllerMeat.append("      long timeout = proxy.getSuggestedSendAndWaitTimeout();" + newline);
         
         // Void methods call sendMessageAndWait and ignore any reply; the others use
         // sendMessageAndWaitEx, whose CorrelatedReplyMsg is covered by the import main adds.
         if (voidret) {
            controllerMeat.append("      proxy.sendMessageAndWait(requestMsg, timeout);" + newline);
         }
         else {
            controllerMeat.append("      CorrelatedReplyMsg replyMsg = " + newline);
            controllerMeat.append("         proxy.sendMessageAndWaitEx(requestMsg, timeout);" + newline);
            controllerMeat.append(newline);
            controllerMeat.append("      // Return the result." + newline);
            controllerMeat.append("      if (replyMsg != null) " + newline);
         
            // When isPrimitiveType accepts the type, each of the eight primitives is unboxed from
            // its wrapper; any other type it accepts returns the content's toString, so that
            // return type must accept a String. Every other type is cast to its unqualified name,
            // which the import gathered above resolves.
            if (org.drarimex.common.serialization.Utilities.isPrimitiveType(methodRetType)) {
               if (methodRetType.equals(boolean.class))
                  controllerMeat.append("         return ((Boolean) replyMsg.getContent()).booleanValue();" + newline);
               else if (methodRetType.equals(char.class))
                  controllerMeat.append("         return ((Character) replyMsg.getContent()).charValue();" + newline);
               else if (methodRetType.equals(byte.class))
                  controllerMeat.append("         return ((Byte) replyMsg.getContent()).byteValue();" + newline);
               else if (methodRetType.equals(short.class))
                  controllerMeat.append("         return ((Short) replyMsg.getContent()).shortValue();" + newline);
               else if (methodRetType.equals(int.class))
                  controllerMeat.append("         return ((Integer) replyMsg.getContent()).intValue();" + newline);
               else if (methodRetType.equals(long.class))
                  controllerMeat.append("         return ((Long) replyMsg.getContent()).longValue();" + newline);
               else if (methodRetType.equals(float.class))
                  controllerMeat.append("         return ((Float) replyMsg.getContent()).floatValue();" + newline);
               else if (methodRetType.equals(double.class))
                  controllerMeat.append("         return ((Double) replyMsg.getContent()).doubleValue();" + newline);
               else
                  controllerMeat.append("         return replyMsg.getContent().toString();" + newline);
            }
            else 
               controllerMeat.append("         return (" + methodRetType2 + ") replyMsg.getContent();" + newline);
         
            // A null reply is reported as a timeout. The emitted if has no braces, so exactly one
            // return line must stand between it and this else.
            controllerMeat.append("      else" + newline);
            controllerMeat.append("         throw new TransportException(\"Operation Timed Out\");" + newline);
         }
         controllerMeat.append("   }" + newline);
         
         // Machinery for the skeleton class ........................................................
         // Only the first method emitted across all classes opens with a bare "if". Every later
         // one is chained with "else", keyed on what was already appended.
         boolean chained = skelRelTestMeat.length() > 0;
         skelRelTestMeat.append("      ");
         if (chained)
            skelRelTestMeat.append("else ");
         skelRelTestMeat.append("if (tm instanceof " + msgClassname + ")\n");
         skelRelTestMeat.append("         return true;\n");
         
         // Built in the same order as the relevance chain, so any message type isMessageRelevant
         // accepts also has a branch here.
         skelHandlerDispatch.append("      ");
         if (chained)
            skelHandlerDispatch.append("else ");
         skelHandlerDispatch.append("if (tm instanceof " + msgClassname + ")");
         // Void methods call their handler and then return null themselves; other branches return
         // the handler's boxed result.
         if (voidret) {
            skelHandlerDispatch.append(" {\n");
            skelHandlerDispatch.append("         handle" + msgClassname + "((" + msgClassname + ") tm);\n");
            skelHandlerDispatch.append("         return null;\n");
            skelHandlerDispatch.append("      }\n");
            
         }
         else { 
            skelHandlerDispatch.append(" {\n");
            skelHandlerDispatch.append("         return handle" + msgClassname + "((" + msgClassname + ") tm);\n");
            skelHandlerDispatch.append("      }\n");
         }
         
         // Each handler unpacks parm1..parmN with the getter matching its type, calls the same
         // method on "inner" cast to c, and returns the result as an Object.
         skelHandlerMeat.append("   private Object handle" + msgClassname + "(" + msgClassname + " tm) { \n");
         // The unpack comment is written only when there is something to unpack.
         if (m.getParameterTypes().length > 0)
            skelHandlerMeat.append("      // Unpack parameters\n");
         // lparms builds the argument list of the call on inner. A method taking (int, char,
         // java.util.Date) gives "parm1, ((Character) parm2).charValue(), (java.util.Date) parm3",
         // since the getters below return int, Object and Object for these.
         String lparms = "";
         for (int j=0; j<m.getParameterTypes().length; j++) {
            String parmName = "parm" + (j+1);
            Class methodParmType = m.getParameterTypes()[j];
            
            if (j > 0)
               lparms = lparms + ", ";
            // Values read back as Object are cast to the parameter's type for the call.
            lparms = lparms + (methodParmType.equals(char.class) ? "((Character) " + parmName + ").charValue()"
               : methodParmType.isPrimitive() || methodParmType.equals(String.class) ? parmName : "(" + methodParmType.getCanonicalName() + ") " + parmName);
            
            String prop;
            String propType;
            // Mirrors the setter choice in the controller code so each value is read back with the
            // type it was stored as; char falls to getObjectProperty as Object, matching
            // setObjectProperty on the sending side.
            if (methodParmType.equals(int.class)) {
               prop = "getIntProperty";
               propType = "int";
            }
            else if (methodParmType.equals(long.class)) {
               prop = "getLongProperty";
               propType = "long";
            }
            else if (methodParmType.equals(boolean.class)) {
               prop = "getBooleanProperty";
               propType = "boolean";
            }
            else if (methodParmType.equals(byte.class)) {
               prop = "getByteProperty";
               propType = "byte";
            }
            else if (methodParmType.equals(float.class)) {
               prop = "getFloatProperty";
               propType = "float";
            }
            else if (methodParmType.equals(double.class)) {
               prop = "getDoubleProperty";
               propType = "double";
            }
            else if (methodParmType.equals(short.class)) {
               prop = "getShortProperty";
               propType = "short";
            }
            else if (methodParmType.equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
               prop = "getStringProperty";
               propType = "String";
            }
            else {
               prop = "getObjectProperty";
               propType = "Object";
            }
            
            // For an int first parameter this emits: int parm1 = tm.getIntProperty("parm1");
            skelHandlerMeat.append("      " + propType + " " + parmName + " = " + "tm." + prop + "(\"" + parmName + "\");\n");
         }

         skelHandlerMeat.append("\n      // Invoke method on the inner object.\n");
         // Type of the local that holds the call's result. char and every reference type other
         // than String are held as Object, which the call's result is assigned to directly. Void
         // methods never declare it.
         String oretType;
         if (methodRetType.equals(int.class))
            oretType = "int";
         else if (methodRetType.equals(long.class))
            oretType = "long";
         else if (methodRetType.equals(boolean.class))
            oretType = "boolean";
         else if (methodRetType.equals(byte.class))
            oretType = "byte";
         else if (methodRetType.equals(float.class))
            oretType = "float";
         else if (methodRetType.equals(double.class))
            oretType = "double";
         else if (methodRetType.equals(short.class))
            oretType = "short";
         else if (methodRetType.equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) 
            oretType = "String";
         else 
            oretType = "Object";
            
         skelHandlerMeat.append("      ");
         if (!voidret) {
            skelHandlerMeat.append(oretType + " result;\n");
            skelHandlerMeat.append("      result = ");
         }   
             
         // inner is cast to c's full canonical name, so the skeleton needs no import for c. Since
         // all listed classes share the one inner field, a message reaches its method only when
         // inner is an instance of the class that declared it; otherwise the cast throws
         // ClassCastException.
         skelHandlerMeat.append("((" + c.getCanonicalName() + ") inner)." + m.getName() + "(" + lparms + ");\n");
         
         if (voidret)
            skelHandlerMeat.append("      return null;\n");
         else if (!voidret) {
            skelHandlerMeat.append("      // Return the result\n");
         
            // Primitive results are wrapped so the handler can return Object; String and all other
            // results are returned as they are.
            if (methodRetType.equals(int.class))
               skelHandlerMeat.append("      return new Integer(result);\n");
            else if (methodRetType.equals(long.class))
               skelHandlerMeat.append("      return new Long(result);\n");
            else if (methodRetType.equals(boolean.class))
               skelHandlerMeat.append("      return new Boolean(result);\n");
            else if (methodRetType.equals(byte.class))
               skelHandlerMeat.append("      return new Byte(result);\n");
            else if (methodRetType.equals(float.class))
               skelHandlerMeat.append("      return new Float(result);\n");
            else if (methodRetType.equals(double.class))
               skelHandlerMeat.append("      return new Double(result);\n");
            else if (methodRetType.equals(short.class))
               skelHandlerMeat.append("      return new Short(result);\n");
            else if (methodRetType.equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass))
               skelHandlerMeat.append("      return result;\n");
            else
               skelHandlerMeat.append("      return result;\n");
         }

         // Closes the handler; this method's message file, controller method and skeleton text are
         // now complete.
         skelHandlerMeat.append("   }\n\n");
      }
      
   }
   
   /**
    * Generates request messages, a controller and a skeleton from class methods.
    */
   public static void main(String[] args) throws Throwable {
      // Exactly five arguments are required; anything else prints the usage and exits with status
      // 8.
      if (args.length != 5) {
         System.out.println("Usage: [class;class;...] [output package] [output location] [controllerclass] [skeletonclass]");
         System.exit(8);
      }
      
      ArrayList classList = null;
      String outputPackage = null;
      String outputLocation = null;
      String controllerClassname = null;
      String skeletonPath = null;
      
      String classes = args[0];
      outputPackage = args[1];
      outputLocation = args[2];
      controllerClassname = args[3];
      skeletonPath = args[4];
      
      // The package is the full name minus the unqualified name and its dot. If the unqualified
      // name of a.b.Ctl is Ctl, that gives 7-3-1=3 and the package a.b; for a bare Ctl it gives
      // -1, which Math.max raises to 0, so the package is empty and falls back to the output
      // package.
      String controllerClassnameUnq = Utilities.getUnqualifiedClass(controllerClassname);
      String controllerPackage =
         controllerClassname.substring(0/*offset*/, Math.max(0, controllerClassname.length() - controllerClassnameUnq.length() - 1 /* 1 for '.' */));
      
      if (controllerPackage.trim().length() == 0)
         controllerPackage = outputPackage; 
      
      // Same derivation and fallback for the skeleton class.
      String skeletonClassnameUnq = Utilities.getUnqualifiedClass(skeletonPath);
      String skeletonPackage =
         skeletonPath.substring(0/*offset*/, Math.max(0, skeletonPath.length() - skeletonClassnameUnq.length() - 1 /* 1 for '.' */));
      
      if (skeletonPackage.trim().length() == 0)
         skeletonPackage = outputPackage; 
      
      // Create imports.
      controllerImports.add(outputPackage + ".");
      controllerImports.add("org.drarimex.client.common.CMISServicesProxy");
      controllerImports.add("org.drarimex.transport.common.TransportException");
      controllerImports.add("org.drarimex.transport.msg.CorrelatedReplyMsg");
      
      // StringTokenizer skips empty tokens, so "a;;b" gives two classes. A class that cannot be
      // found is printed and skipped; any other Throwable from generation propagates out of main.
      StringTokenizer st = new StringTokenizer(classes, ";");
      ArrayList interfaces = new ArrayList();
      while (st.hasMoreElements()) {
         try {
            String classname = st.nextToken();
            System.out.print("Generating for " + classname);
            Class c = Class.forName(classname);
           
            generateMessagesForClass(c, outputPackage, outputLocation);
            
            // Create imports for the interfaces of the class.
            Class i[] = c.getInterfaces();
            // getInterfaces gives only the interfaces c declares directly; each is kept once in
            // the implements list and its package is added to the imports.
            for (int j=0; j<i.length; j++) {
               if (!interfaces.contains(i[j]))
                  interfaces.add(i[j]);
               
               String interfaceFQFN = i[j].getName();
               String interfaceUnQFN = Utilities.getUnqualifiedClass(i[j]);
               String interfacePackage = interfaceFQFN.substring(0/*offset*/, interfaceFQFN.length() - interfaceUnQFN.length());
               if (!controllerImports.contains(interfacePackage))
                  controllerImports.add(interfacePackage);
            }
         } catch (ClassNotFoundException e) {
            e.printStackTrace();
         }
      }
      
      // Sorting ignoring case makes the import block independent of the order in which types were
      // met while generating.
      Collections.sort(controllerImports, new Comparator() {
         public int compare(Object o1, Object o2) {
            return ((String) o1).compareToIgnoreCase((String) o2);
         } 
      });
      
      StringBuffer controllerClassMeat = new StringBuffer();
      controllerClassMeat.append("package " + controllerPackage + ";" + newline);
      controllerClassMeat.append(newline);
      // Entries are trimmed and blank ones skipped, which drops the empty prefixes of primitive
      // and void types.
      for (int i=0; i<controllerImports.size(); i++) {
         String p = ((String) controllerImports.get(i)).trim();
         if (p.length() == 0)
            continue;
           
         if (p.endsWith(".")) 
            controllerClassMeat.append("import " + p + "*;" + newline);
         else
            controllerClassMeat.append("import " + p + ";" + newline);
      }
      controllerClassMeat.append(newline);
      controllerClassMeat.append("/**" + newline);
      controllerClassMeat.append(" * Controller used to invoke PatternEngine functions" + newline);
      controllerClassMeat.append(" * over the CMISServicesProxy messaging interface." + newline);
      controllerClassMeat.append(" */" + newline);
      // Each distinct interface of the listed classes is added once to the implements clause, in
      // discovery order.
      if (interfaces.size() == 0)
         controllerClassMeat.append("class " + controllerClassnameUnq + " {" + newline);
      else {
         // Interfaces are named unqualified; the packages gathered in the loop above resolve them.
         controllerClassMeat.append("class " + controllerClassnameUnq + newline);
         for (int i=0; i<interfaces.size(); i++) {
            Class interfaceSuperClass = (Class) interfaces.get(i);
            if (i == 0)
               controllerClassMeat.append("       implements ");
            else
               controllerClassMeat.append("," + newline + "                  ");
            controllerClassMeat.append(Utilities.getUnqualifiedClass(interfaceSuperClass.getName()));
         }
         controllerClassMeat.append(" { " + newline);
      }
      // The generated controller keeps the proxy given to its constructor, and every generated
      // method sends through it.
      controllerClassMeat.append("   private CMISServicesProxy proxy;" + newline);
      controllerClassMeat.append(newline);
      controllerClassMeat.append("   public " + controllerClassnameUnq + "(CMISServicesProxy proxy) {" + newline);
      controllerClassMeat.append("      this.proxy = proxy;" + newline);
      controllerClassMeat.append("   }" + newline);
      // The methods gathered from every class go after the constructor, in the order the classes
      // were processed.
      controllerClassMeat.append(controllerMeat);
      controllerClassMeat.append("}" + newline);
      
      try {
         // Written to the output location like the message files, and only when changed.
         byte buf[] = controllerClassMeat.toString().getBytes();
         String filename = controllerClassnameUnq + ".java";
         String fqfn = outputLocation + filename;
         
         if (fileNeedsToBeWritten(buf, fqfn)) {
            System.out.println("   Generating " + filename);
            FileOutputStream fos = new FileOutputStream(fqfn);
            fos.write(buf);
            fos.close();
         }
         else
            System.out.println("   " + filename + " already exists and has not changed - no write required");
      } catch (Exception e) {
         e.printStackTrace();
      }
      
         
      
      
      // Closes both if/else chains after every class's methods: irrelevant messages give false,
      // and unhandled ones give null.
      skelRelTestMeat.append("      else \n");
      // Gives the relevance chain its final else; the handler chain below is closed the same way.
      skelRelTestMeat.append("         return false;");
      
      skelHandlerDispatch.append("      else \n");
      skelHandlerDispatch.append("         return null;");
      
      // Generate skeleton.
      StringBuffer skelClassMeat = new StringBuffer();
      // The skeleton imports the output package with a wildcard so the message classes resolve, as
      // the controller does.
      skelClassMeat.append("package " + skeletonPackage + ";" + newline);
      skelClassMeat.append(newline);
      skelClassMeat.append("import org.drarimex.transport.msg.TransportMsg;");
      skelClassMeat.append("\n");
      skelClassMeat.append("import org.drarimex.transport.common.TransportException;\n");
      skelClassMeat.append("import " + outputPackage + ".*;\n");
      // The generated skeleton, like the controller, has no public modifier, so it is visible only
      // within its own package.
      skelClassMeat.append("class " + skeletonClassnameUnq + " {\n");
      // The handlers call the listed classes' methods on inner, the object the skeleton serves.
      skelClassMeat.append("   private Object inner;\n\n");
      skelClassMeat.append("   public " + skeletonClassnameUnq + "(Object inner) {\n");
      skelClassMeat.append("      this.inner = inner;\n");
      skelClassMeat.append("   }\n\n");
      // The relevance and handler chains are inserted as method bodies, followed by the handlers.
      skelClassMeat.append("   public boolean isMessageRelevant(TransportMsg tm) {\n");
      skelClassMeat.append(skelRelTestMeat + "\n");
      skelClassMeat.append("   }\n\n");
      skelClassMeat.append("   public Object handleMessage(TransportMsg tm) throws TransportException{\n");
      skelClassMeat.append(skelHandlerDispatch + "\n\n");
      skelClassMeat.append("   }\n");
      skelClassMeat.append(skelHandlerMeat + "\n\n");
      skelClassMeat.append("}\n");
      
      try {
         byte buf[] = skelClassMeat.toString().getBytes();
         String filename = skeletonClassnameUnq + ".java";
         String fqfn = outputLocation + filename;
         
         if (fileNeedsToBeWritten(buf, fqfn)) {
            System.out.println("   Generating " + filename);
            FileOutputStream fos = new FileOutputStream(fqfn);
            fos.write(buf);
            fos.close();
         }
         else
            System.out.println("   " + filename + " already exists and has not changed - no write required");
      } catch (Exception e) {
         e.printStackTrace();
      } 
      // Exits with 0 even when classes were not found or writes failed; those failures show only
      // as printed stack traces.
      System.exit(0);
   }
   
   // Loads a class, turning a missing class into a NoClassDefFoundError
   // so callers don't have to handle class not found exceptions.
   static Class stringClass;
   /**
    * initCause returns Throwable, so rethrowing its result requires the throws Throwable clause;
    * callers get a NoClassDefFoundError whose cause is the ClassNotFoundException.
    */
   static Class loadClass(String c) throws Throwable {
      try {
         return Class.forName(c);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError().initCause(e);
      }
   }
}
