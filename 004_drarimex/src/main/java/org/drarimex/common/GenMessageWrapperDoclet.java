/*
 * Generates messaging wrapper sources for one class as a javadoc doclet. Javadoc calls start,
 * which builds an instance that reads the doclet options and looks up the input class in the
 * doclet root. For each public method of that class it writes a request message class, while
 * accumulating controller and skeleton method text in shared buffers. performWrapping then
 * assembles a controller class, whose methods send those messages through a proxy and wait for a
 * reply, and a skeleton class, which recognises the messages, unpacks their properties and calls
 * the matching method on an inner object. Every file is rewritten only when its bytes differ from
 * what is on disk, and failures end the process with status 8.
 */
package org.drarimex.common;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Type;
import com.sun.tools.javadoc.Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each instance serves a single javadoc run. The import list, the name list and the two text
 * buffers are never cleared, so a second performWrapping on the same instance would append a
 * second copy of every generated method.
 */
public class GenMessageWrapperDoclet {

   //---------------------------------------------------------------------------
   // Constants
   //---------------------------------------------------------------------------
   private static String PARM_INPUT_CLASSLIST  = "-inclass";
   private static String PARM_OUTPUT_PACKAGE   = "-outpkg";
   private static String PARM_OUTPUT_PATH      = "-outpath";
   private static String PARM_CONTROLLER_CLASS = "-ctlclass";
   private static String PARM_SKELETON_CLASS   = "-skelclass";
   /**
    * A flag option with no value; unlike the five value options, the constructor does not require
    * it.
    */
   private static String PARM_DEBUG            = "-debug";

   //---------------------------------------------------------------------------
   // Member Variables
   //---------------------------------------------------------------------------

   private String      inputClass = null;
   /**
    * Package given to every generated message class. It is also the fallback package for the
    * controller, the skeleton and the input class when their names carry no package.
    */
   private String      outputPackageName = null;
   /**
    * Prefixed directly to each file name with no separator added, so it must end with a path
    * separator, as the value passed in main does.
    */
   private String      outputPath = null;
   private String      controllerClassName = null;
   private String      skeletonClassName = null;
   /**
    * Line separator of the running platform, used for every generated line except the breaks
    * inside validateProperties signatures, which use a literal \n.
    */
   private String      newline = System.getProperty("line.separator");

   /**
    * Controller method bodies, one per public method that is not named like an Object method.
    * generateMessagesForClass appends them and they are copied into the controller after its
    * constructor.
    */
   private StringBuffer sbControllerMeat = new StringBuffer();
   /**
    * Skeleton handler methods, one per distinct public method name. generateMessagesForClass
    * appends them and they are copied into the skeleton after processMessage.
    */
   private StringBuffer sbSkeletonMeat = new StringBuffer();
   /**
    * Import entries shared by both generated classes. An entry ending in "." is a package and
    * becomes a wildcard import; any other non-blank entry becomes a class import. Blank entries,
    * which come from primitive types that have no package, are dropped during assembly.
    */
   private ArrayList    controllerImports = new ArrayList();

   /**
    * Distinct request message class names in first-seen order; they drive isMessageRecognized and
    * processMessage in the skeleton.
    */
   private ArrayList       messageClassNames = new ArrayList();

   /**
    * Set by the constructor before performWrapping, which needs it to look up the input class's
    * ClassDoc.
    */
   RootDoc root;

   private boolean        bDebug = false;

   // Lazily loaded class literals
   static Class booleanClass;
   static Class byteClass;
   static Class characterClass;
   static Class doubleClass;
   static Class floatClass;
   static Class integerClass;
   static Class longClass;
   static Class shortClass;
   /**
    * Filled on first use by the String checks in getClassForTypeName and in the type switches of
    * generateMessagesForClass.
    */
   static Class stringClass;

   /**
    * Doclet entry point called by javadoc. All work happens in the constructor, which ends the run
    * with a nonzero status when generation fails.
    */
   public static boolean start(RootDoc root)
   {
      new GenMessageWrapperDoclet(root);
      return true;
   }

   //---------------------------------------------------------------------------
   /**
    * Constructor.
    */
   //---------------------------------------------------------------------------
   public GenMessageWrapperDoclet(RootDoc root)
   {
      try {
         processDocletParms(root);

         // Stored after option parsing but before performWrapping, because
         // generateMessagesForClass calls root.classNamed through this field.
         this.root = root;

         // All five value options must be present. processDocletParms swallows its own exceptions,
         // so a malformed option list shows up here as a missing value followed by the usage text.
         if (inputClass != null && outputPackageName != null &&
             outputPath != null && controllerClassName != null &&
             skeletonClassName != null)
         {
            //
            // Execute
            //
            performWrapping();
         }
         else
         {
            // Printed when any of the five value options is absent; -debug is not listed because
            // it is optional.
            System.out.println("\nRequired parameters missing:\n");
            System.out.println("Usage: -inclass [class] " +
                                "-outpkg [output package] " +
                                "-outpath [output location] " +
                                "-ctlclass [controllerclass] " +
                                "-skelclass [skeletonclass]");
            // Status 8 is the failure code used throughout; main exits with 0 only after javadoc
            // has returned.
            System.exit(8);
         }
      }
      catch (Exception ex)
      {
         // Reached by exceptions that escape performWrapping outside its own try blocks; only the
         // message is printed, not the stack trace.
         System.out.println();
         System.out.println("Houston, we have a problem.");
         System.out.println(ex.getMessage());
         System.exit(8);
      }


   }

   //---------------------------------------------------------------------------
   /**
    * Processes the doclet parameters.
    *
    * @param root Doc root.
    */
   //---------------------------------------------------------------------------
   private void processDocletParms(RootDoc root)
      throws Exception
   {

      try {
         //
         // Process doclet specific parameters on the main doclet
         // entry point.
         //
         String options[][] = root.options();

         // Options are checked in order, so when an option is repeated its last value wins. A
         // value option whose entry has no second element is skipped and leaves its field
         // unchanged.
         for (int i=0; i < options.length; i++)
         {
            //
            // Input Class
            //
            if (options[i][0].equals(PARM_INPUT_CLASSLIST) && options[i].length > 1)
            {
               this.inputClass = options[i][1];
            }

            //
            // Output Package Name
            //
            if (options[i][0].equals(PARM_OUTPUT_PACKAGE) && options[i].length > 1)
            {
               this.outputPackageName = options[i][1];
            }

            //
            // Output Path
            //
            else if (options[i][0].equals(PARM_OUTPUT_PATH) && options[i].length > 1)
            {
               this.outputPath = options[i][1];
            }

            //
            // Controller Class Name
            //
            else if (options[i][0].equals(PARM_CONTROLLER_CLASS) && options[i].length > 1)
            {
               this.controllerClassName = options[i][1];
            }

            //
            // Skeleton Class Name
            //
            else if (options[i][0].equals(PARM_SKELETON_CLASS) && options[i].length > 1)
            {
               this.skeletonClassName = options[i][1];
            }

            //
            // Debug
            //
            else if (options[i][0].equals(PARM_DEBUG))
            {
               // Only sets the flag; no value is read, which matches optionLength's count of 1.
               bDebug = true;
            }
         }
      }
      catch (Exception ex)
      {
         // The exception is reported but not rethrown, so the constructor's required-parameter
         // check decides whether the run continues.
         System.out.println();
         System.out.println("Houston, we have a problem.");
         System.out.println(ex.getMessage());
      }

   } // end of processDocletParms

   //---------------------------------------------------------------------------
   /**
    * Used to identify doclet specific parameters.
    *
    * @param  option Name of option (i.e., "-d").
    * @return Number of parms associated with this option.
    */
   //---------------------------------------------------------------------------
   public static int optionLength(String option) {
      // The count includes the option name itself, so 2 means the option takes one following
      // value.
      if (option.equals(PARM_INPUT_CLASSLIST))
         return 2;
      else if (option.equals(PARM_OUTPUT_PACKAGE))
         return 2;
      else if (option.equals(PARM_OUTPUT_PATH))
         return 2;
      else if (option.equals(PARM_CONTROLLER_CLASS))
         return 2;
      else if (option.equals(PARM_SKELETON_CLASS))
         return 2;
      else if (option.equals(PARM_DEBUG))
         return 1;

      // Every unlisted option also gets 1 rather than 0, so this doclet never reports any option
      // to javadoc as unknown.
      return 1;
   }

   //---------------------------------------------------------------------------
   /**
    * Initiates the wrapping.
    */
   //---------------------------------------------------------------------------
   private void performWrapping()
      throws Exception
   {
      int         k;
      String      item;
      Class       clazz = null;

      //
      // Extract the controller package name from the controller
      // class.
      //
      String controllerUnqualifiedClassName = Utilities.getUnqualifiedClass(controllerClassName);
      // Strips ".Name" from the end to get the package. For example, if the unqualified name of
      // "a.b.Ctl" is "Ctl", the end index is 7 - 3 - 1 = 3, giving "a.b". For a bare "Ctl" the
      // index would be -1, which Math.max clamps to 0, so the result is empty and the next test
      // falls back to outputPackageName.
      String controllerPackageName = controllerClassName.substring(0, Math.max(0, controllerClassName.length() - controllerUnqualifiedClassName.length() - 1));

      //
      // If no package provided, default to the output package.
      //
      if (controllerPackageName.trim().length() == 0)
         controllerPackageName = outputPackageName;

      //
      // Extract the skeleton package name from the skeleton
      // class.
      //
      String skeletonUnqualifiedClassName = Utilities.getUnqualifiedClass(skeletonClassName);
      // Same derivation as for the controller: the package is everything before the final ".Name",
      // clamped to empty when the name has no package.
      String skeletonPackageName = skeletonClassName.substring(0, Math.max(0, skeletonClassName.length() - skeletonUnqualifiedClassName.length() - 1));

      //
      // If no package provided, default to the output package.
      //
      if (skeletonPackageName.trim().length() == 0)
         skeletonPackageName = outputPackageName;

      //
      // Extract the input class package name from the input
      // class.
      //
      String inputUnqualifiedClassName = Utilities.getUnqualifiedClass(inputClass);
      // Unlike the two names above, the trailing dot is kept: "a.b.Eng" gives "a.b." when the
      // unqualified part is "Eng", since 7 - 3 = 4. controllerImports treats a dot-terminated
      // entry as a package wildcard, and the default below adds the dot for the same reason.
      String inputClassPackageName = inputClass.substring(0, inputClass.length() - inputUnqualifiedClassName.length());

      //
      // If no package provided, default to the output package.
      //
      if (inputClassPackageName.trim().length() == 0)
         inputClassPackageName = outputPackageName + ".";

      //
      // Include the input class package on controller imports.
      //
      if (!controllerImports.contains(inputClassPackageName))
         controllerImports.add(inputClassPackageName);

      //
      // Generate a set of messages for the specified input class.
      //
      try {
         // The input class must be loadable in the javadoc process, not only present as source.
         // This call fills messageClassNames, both method buffers and further imports, so it must
         // run before any of the assembly below.
         this.generateMessagesForClass(Class.forName(inputClass), outputPackageName, outputPath);
      }
      catch (Exception ex)
      {
         // Unlike the constructor's handler, this prints the full stack trace before exiting.
         ex.printStackTrace();
         System.exit(8);
      }

      //
      // Add some additional imports for use by controllers.
      //

      controllerImports.add(outputPackageName + ".");
      // These fixed imports are added after generation so that they join the same sort; the
      // generated controller code uses CMISServicesProxy and TransportException.
      controllerImports.add("org.drarimex.client.common.CMISServicesProxy");
      controllerImports.add("org.drarimex.transport.common.TransportException");
      controllerImports.add("org.drarimex.transport.msg.*");

      //
      // Sort the imports alphabetically.
      //
      Collections.sort(controllerImports, new Comparator() {
         // Case-insensitive order. Entries that compare equal keep their relative order, because
         // Collections.sort is stable.
         public int compare(Object item1, Object item2)
         {
            return ((String) item1).compareToIgnoreCase((String) item2);
         }
      });

      //
      // Create a list of interfaces that are implemented by this
      // Class.
      //
      ArrayList implementedInterfaceList = new ArrayList();

      Class cls = Class.forName(inputClass);
      // Only the interfaces the class declares directly, not those of its superclasses, form the
      // controller's implements list, and they are written by unqualified name.
      Class ifaceArray[] = cls.getInterfaces();

      for (k=0; k < ifaceArray.length; k++)
      {
         clazz = (Class) ifaceArray[k];
         implementedInterfaceList.add(clazz);
      }

      // Reassigned to a fresh buffer before the controller and again before the skeleton.
      StringBuffer sb = null;

      //-------------------------------------------------------------------
      //
      // Generate the Controller Class
      //
      //-------------------------------------------------------------------

      sb = new StringBuffer();

      //
      // Generate the package name.
      //
      sb.append("package " + controllerPackageName + ";" + newline);
      sb.append(newline);

      //
      // Generate the imports for this class
      //
      for (k=0; k < controllerImports.size(); k++)
      {
         // Trimmed so that a blank entry from a primitive type is skipped by the length test.
         item = ((String) controllerImports.get(k)).trim();

         if (item.length() != 0)
         {
            // "a.b." becomes "import a.b.*;", while "a.b.C" becomes "import a.b.C;".
            if (item.endsWith("."))
               sb.append("import " + item + "*;" + newline);
            else
               sb.append("import " + item + ";" + newline);
         }
      }

      //
      // Generate the main class declaration
      //
      sb.append(newline);
      sb.append("/**" + newline);
      sb.append(" * Controller used to invoke PatternEngine functions" + newline);
      sb.append(" * over the CMISServicesProxy messaging interface." + newline);
      sb.append(" */" + newline);
      // With no interfaces the declaration fits on one line. Otherwise each interface after the
      // first starts a new line, indented under the first.
      if (implementedInterfaceList.size() == 0)
         sb.append("class " + controllerUnqualifiedClassName + " {" + newline);
      else
      {
         sb.append("class " + controllerUnqualifiedClassName + newline);

         for (k=0; k < implementedInterfaceList.size(); k++)
         {
            clazz = (Class) implementedInterfaceList.get(k);
            if (k == 0)
               sb.append("       implements ");
            else
               sb.append("," + newline + "                  ");
            sb.append(Utilities.getUnqualifiedClass(clazz.getName()));
         }
         sb.append(" { " + newline);
      }

      //
      // Declare the proxy and constructor
      //
      sb.append("   private CMISServicesProxy proxy;" + newline);
      sb.append(newline);
      // The generated constructor only stores the proxy that every generated method uses to send
      // its request.
      sb.append("   public " + controllerUnqualifiedClassName + "(CMISServicesProxy proxy) {" + newline);
      sb.append("      this.proxy = proxy;" + newline);
      sb.append("   }" + newline);

      //
      // Output the meat of the controller.
      //
      sb.append(sbControllerMeat.toString());

      //
      // Close the class.
      //
      sb.append("}" + newline);

      //
      // Write the controller to disk.
      //
      try {    
         // getBytes uses the platform default charset. fileNeedsToBeWritten compares these exact
         // bytes, so output produced with a different charset or line separator counts as changed.
         byte   outByteArray[] = sb.toString().getBytes();
         String outputFileName = controllerUnqualifiedClassName + ".java";
         String outputFullName = outputPath + outputFileName;

  
         // Skipping identical content leaves the existing file, and its modification time,
         // untouched.
         if (fileNeedsToBeWritten(outByteArray, outputFullName))
         {
             System.out.println("   Generating " + outputFileName);
             FileOutputStream  fos = new FileOutputStream(outputFullName);
             fos.write(outByteArray);
             fos.close();
         }
         else
             System.out.println("   " + outputFileName + " already exists and has not changed - no write required");
      }
      catch (Exception ex)
      {
         // A write failure ends the whole run with status 8, before the skeleton is generated.
         ex.printStackTrace();
         System.exit(8);
      }

      //-------------------------------------------------------------------
      //
      // Generate the Skeleton Class
      //
      //-------------------------------------------------------------------

      sb = new StringBuffer();

      //
      // Generate the package name.
      //
      sb.append("package " + skeletonPackageName + ";" + newline);
      sb.append(newline);

      //
      // Generate the imports for this class
      //
      controllerImports.add("org.drarimex.common.service.CMISServiceHelper");
      // Added after the sort, so these two skeleton-only imports follow the sorted list and never
      // reach the controller, which has already been written.
      controllerImports.add("org.drarimex.transport.common.MessageValidationException");

      for (k=0; k < controllerImports.size(); k++)
      {
         item = ((String) controllerImports.get(k)).trim();

         if (item.length() != 0)
         {
            if (item.endsWith("."))
               sb.append("import " + item + "*;" + newline);
            else
               sb.append("import " + item + ";" + newline);
         }
      }

      //
      // Generate the main class declaration
      //
      sb.append(newline);
      sb.append("/**" + newline);
      sb.append(" * Controller used to invoke PatternEngine functions" + newline);
      sb.append(" * over the CMISServicesProxy messaging interface." + newline);
      sb.append(" */" + newline);
      // Declared without public, like the controller, so users of either generated class must be
      // in the same package.
      sb.append("class " + skeletonUnqualifiedClassName + " {" + newline);

      //
      // Declare the svcHelper and constructor
      //
      sb.append("   private CMISServiceHelper svcHelper;" + newline);
      // Holds the instance of the input class whose methods each generated handler calls.
      sb.append("   private " + inputUnqualifiedClassName + " innerObj;" + newline);
      sb.append(newline);
      sb.append("   public " + skeletonUnqualifiedClassName + "(CMISServiceHelper svcHelper, " + inputUnqualifiedClassName + " innerObj) {" + newline);
      sb.append("      this.svcHelper = svcHelper;" + newline);
      sb.append("      this.innerObj = innerObj;" + newline);
      sb.append("   }" + newline);

      //
      // Generate the isMessageRecognized inspector method.
      //
      sb.append(newline);
      sb.append("   public boolean isMessageRecognized(TransportMsg requestMsg) {" + newline);
      sb.append("      // Determine if one of the recognized message types." + newline);
      // Builds one boolean expression. For names A and B the output reads "return ((requestMsg
      // instanceof A) ||" and then "(requestMsg instanceof B));" on the next line. With no names,
      // "return (" is never written and only ");" follows.
      sb.append("      ");

      for (k=0; k < messageClassNames.size(); k++)
      {
         item = (String) messageClassNames.get(k);

         if (k == 0)
            sb.append("return (");
         else
            sb.append(" ||" + newline + "              ");

         sb.append("(requestMsg instanceof " + item + ")");
      }
      sb.append(");" + newline);
      sb.append("   }" + newline);

      //
      // Generate the processMessage method.
      //
      sb.append(newline);
      sb.append("   public void processMessage(TransportMsg requestMsg) throws Exception {" + newline);

      // One test per message class, chained with else so that at most one handler runs. The
      // handler name is "handle" plus the message class name, the same form
      // generateMessagesForClass uses when it writes the handlers.
      for (k=0; k < messageClassNames.size(); k++)
      {
         item = (String) messageClassNames.get(k);

         sb.append("      ");
         if (k > 0) sb.append("else ");
         sb.append("if (requestMsg instanceof " + item + ")" + newline);
         sb.append("         handle" + item + "(requestMsg);" + newline);
      }
      sb.append("   }" + newline);

      //
      // Output the meat of the skeleton.
      //
      sb.append(sbSkeletonMeat.toString());

      //
      // Close the class.
      //
      sb.append("}" + newline);

      //
      // Write the skeleton to disk.
      //
      try {
         // Same write-only-if-changed path as the controller.
         byte   outByteArray[] = sb.toString().getBytes();
         String outputFileName = skeletonUnqualifiedClassName + ".java";
         String outputFullName = outputPath + outputFileName;
         
         if (fileNeedsToBeWritten(outByteArray, outputFullName))
         {
             System.out.println("   Generating " + outputFileName);
             FileOutputStream fos = new FileOutputStream(outputFullName);
             fos.write(outByteArray);
             fos.close();
         }
         else 
             System.out.println("   " + outputFileName + " already exists and has not changed - no write required");
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         System.exit(8);
      }

   } // end of performWrapping

   /**
    * Reads the whole file into memory one byte at a time. An IOException on open or read yields
    * null, which fileNeedsToBeWritten treats as needing a write.
    */
   private static byte[] readFile(String fileName)
   {
      try
   	{
		   FileInputStream fis = new FileInputStream(fileName);
   		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
	   	int i;
		   
   		// One read call per byte; the loop stops when read returns -1 at end of file.
   		while ((i = fis.read()) != -1)
		
   		baos.write(i);
		   
   		fis.close();
         return baos.toByteArray();
	   }
      catch(IOException e)
	   {
		   return null;
	   }		
      
   }
   
   /**
    * Returns true when the target is missing, cannot be read, differs in length or differs in any
    * byte, and false only for a byte-for-byte match. For example, new content of 120 bytes against
    * an existing 121-byte file returns true at the length test, without comparing any bytes.
    */
   private static boolean fileNeedsToBeWritten(byte[] newFile, String outputFileName)
   {
      File check = new File(outputFileName);
      if (!check.exists())
         return true;
      
      byte[] oldFile = readFile(outputFileName);
      if (oldFile == null)
         return true;
      
      if (newFile.length != oldFile.length)
         return true;

      // The lengths are equal at this point, so indexing both arrays up to newFile.length stays in
      // bounds.
      for (int j=0; j<newFile.length; j++)
      {
         if (newFile[j] != oldFile[j])
            return true;
      }
      return false;
   }
   

   /**
    * Returns the <code>Class</code> for the type represented
    * by the specified string.
    *
    * @param typeName Type name.
    * @return Class instance.
    */
   private Class getClassForTypeName(String typeName)
      throws ClassNotFoundException
   {
      // The primitive names and void map to their TYPE classes, because Class.forName cannot load
      // primitives by name.
      if ("boolean".equals(typeName))
         return Boolean.TYPE;
      if ("byte".equals(typeName))
         return Byte.TYPE;
      if ("char".equals(typeName))
         return Character.TYPE;
      if ("int".equals(typeName))
         return Integer.TYPE;
      if ("long".equals(typeName))
         return Long.TYPE;
      if ("short".equals(typeName))
         return Short.TYPE;
      if ("float".equals(typeName))
         return Float.TYPE;
      if ("double".equals(typeName))
         return Double.TYPE;
      // Only the unqualified "String" is special-cased; "java.lang.String" reaches Class.forName,
      // which loads the same class.
      if ("String".equals(typeName))
         return (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      if ("void".equals(typeName))
         return Void.TYPE;

      // Any other name must be loadable from the doclet's class path, or ClassNotFoundException
      // propagates to the caller.
      return Class.forName(typeName);
   }

   // Returns the Class used to choose property calls for a type; arrays travel as objects.
   private Class getClassForType(Type type)
      throws ClassNotFoundException
   {
      // dimension() is "[]" per array level and empty otherwise, so any array parameter or return
      // type is mapped to Object and handled as an object property.
      if (type.dimension().length() > 0)
         return Object.class;
      // Uses the qualified name, which does not include the dimension, after passing it through
      // Utilities.replaceSubText with "/" and ".".
      return getClassForTypeName(Utilities.replaceSubText(type.qualifiedTypeName(),"/","."));
   }


   //---------------------------------------------------------------------------
   /**
    * Generates a set of messages for the specified class.
    *
    * @param inClass   The class for which we want to generate messages.
    * @param outPkg    Package where messages will be located.
    * @param outPath   Directory where messages will be written to.
    */
   //---------------------------------------------------------------------------
   private void generateMessagesForClass(Class inClass, String outPkg, String outPath)
      throws Exception
   {
      StringBuffer      sb = null;
      FileOutputStream  fos;
      int               i,j,k;
      Class             tmpClass = null;
      String            item;
      ClassDoc          classDoc;

      //
      // Get the ClassDoc of the class in question.
      //
      classDoc = root.classNamed(inClass.getName());
      // A class that Class.forName can load but that javadoc did not parse has no ClassDoc. The
      // exception is caught in performWrapping, which exits with status 8.
      if (classDoc == null)
         throw new Exception("Unable to load ClassDoc for class " + inClass.getName());

      //
      // Retrieve a list of the methods within the application
      // class.
      //
      MethodDoc methodDocs[] = classDoc.methods();

      //
      // Group all public methods by name.
      //
      Hashtable methodHash = new Hashtable();

      // First pass. Only the public methods of this ClassDoc are grouped under their name, so
      // overloads share one Vector in the order methods() returns them. The skeleton pass uses
      // this grouping to write one handler per name.
      for (i=0; i < methodDocs.length; i++)
      {
         MethodDoc md = methodDocs[i];

         if (md.isPublic())
         {
            //
            // Determine if a method of the same name has already been found
            // in this class.
            //
            Vector methodDocList = (Vector) methodHash.get(md.name());

            // Creates the Vector the first time a name is seen.
            if (methodDocList == null)
            {
               //
               // This is first time this method has been found.
               //
               methodDocList = new Vector();
               methodHash.put(md.name(), methodDocList);
            }
            methodDocList.add(md);
         }
      }

      //
      // Process the methods for this class.
      //
      for (i=0; i < methodDocs.length; i++)
      {
         // Second pass over the same methods. Each public method, overloaded or not, gets its own
         // controller method, while overloads share one message class.
         MethodDoc md = methodDocs[i];

         if (md.isPublic())
         {
            String methName = md.name();

            // Methods named like the Object methods are skipped, compared without regard to case,
            // so "ToString" is skipped too. This filter applies only to this pass, not to the
            // grouping built above.
            if (!("hashCode".equalsIgnoreCase(methName) ||
                  "getClass".equalsIgnoreCase(methName) ||
                  "wait".equalsIgnoreCase(methName) ||
                  "equals".equalsIgnoreCase(methName) ||
                  "toString".equalsIgnoreCase(methName) ||
                  "notify".equalsIgnoreCase(methName) ||
                  "notifyAll".equalsIgnoreCase(methName) ||
                  "toString".equalsIgnoreCase(methName)))
            {
               // For a method named "findAll" this yields "RequestFindAllMsg". Overloads produce
               // the same name, so their message file is generated again with identical text and
               // the write is skipped.
               String msgName = "Request" + Character.toUpperCase(methName.charAt(0)) + methName.substring(1) + "Msg";

               //-------------------------------------------------------
               //
               // Generate the message class.
               //
               //-------------------------------------------------------
               sb = new StringBuffer();
               sb.append("package " + outPkg + ";" + newline);
               sb.append(newline);
               sb.append("import org.drarimex.transport.msg.OperationRequestMsg;" + newline);
               sb.append(newline);
               sb.append("/**" + newline);
               sb.append(" * Used to invoke a service method." + newline);
               sb.append(" */" + newline);
               // The message class adds nothing to OperationRequestMsg; arguments travel as named
               // properties set by the generated controller.
               sb.append("public class " + msgName + " extends OperationRequestMsg {" + newline);
               sb.append(newline);
               sb.append("   public " + msgName + "() {" + newline);
               sb.append("   }" + newline);
               sb.append("}" + newline);

               // The contains check keeps a single entry per overloaded name.
               if (!messageClassNames.contains(msgName))
                  messageClassNames.add(msgName);

               //
               // Write the message to disk.
               //
               try {        
                  byte   outByteArray[] = sb.toString().getBytes();
                  String outputFileName = msgName + ".java";
                  String outputFullName = outPath + outputFileName;
        
                  if (fileNeedsToBeWritten(outByteArray, outputFullName))
                  {
                      System.out.println("   Generating " + outputFileName);
                      fos = new FileOutputStream(outputFullName);
                      fos.write(outByteArray);
                      fos.close();
                  }
                  else
                      System.out.println("   " + outputFileName + " already exists and has not changed - no write required");
                   }
               catch (Exception ex)
               {
                  ex.printStackTrace();
                  System.exit(8);
               }
               
               Type returnType = md.returnType();
               // Resolved once per method; isVoid later decides whether the controller returns the
               // reply content.
               Class returnTypeClass = getClassForType(returnType);
               boolean isVoid = returnTypeClass.equals(Void.TYPE);

               //
               // Include the return type package on controller imports.
               //
               String curPkgName = returnType.qualifiedTypeName();
               String curClsName = returnType.typeName();
               // The qualified name minus the simple name leaves the package with its trailing
               // dot. For example, "java.lang.String" minus "String" gives "java.lang.". For "int"
               // both names are "int", so the result is empty, and assembly skips it.
               curPkgName = curPkgName.substring(0, curPkgName.length() - curClsName.length());

               // Compared as exact strings, so a package is listed once however many methods use
               // it.
               if (!controllerImports.contains(curPkgName))
                  controllerImports.add(curPkgName);

               //---------------------------------------------------------
               //
               // Generate the controller method implementation.
               //
               //---------------------------------------------------------
               String methodIndent = "   public " + curClsName + " " + md.name() + "(";
               // indentStr holds as many spaces as this prefix, so continuation parameter lines
               // line up under the first parameter. For "   public int size(" that is 19 spaces.
               int    indentLen = methodIndent.length();
               String indentStr = "";
               for (k=0; k < indentLen; k++)
                  indentStr = indentStr + " ";

               String parmList = "";
               for (k=0; k < md.parameters().length; k++)
               {
                  Type type = md.parameters()[k].type();
                  curPkgName = type.qualifiedTypeName();
                  curClsName = type.typeName();
                  // Same package extraction as for the return type, so each parameter's package is
                  // imported into the controller.
                  curPkgName = curPkgName.substring(0, curPkgName.length() - curClsName.length());

                  //
                  // Include parm on controller imports.
                  //
                  if (!controllerImports.contains(curPkgName))
                     controllerImports.add(curPkgName);

                  if (parmList.length() > 0)
                     parmList = parmList + "," + newline + indentStr;

                  // The dimension is appended to the simple name, so an int[] parameter named ids
                  // is written as "int[] ids".
                  parmList = parmList + curClsName + type.dimension() + " " + md.parameters()[k].name();
               }

               sbControllerMeat.append(newline);
               // The header uses the return type's simple name plus its dimension and relies on
               // the import list for the package. Every generated method declares throws
               // Exception.
               sbControllerMeat.append("   public " + returnType.typeName() + returnType.dimension() + " " + md.name() + "(" + parmList + ")" + newline);
               sbControllerMeat.append("      throws Exception {" + newline);
               sbControllerMeat.append("      // Construct the appropriate message." + newline);
               sbControllerMeat.append("      " + msgName + " requestMsg = new " + msgName + "();" + newline);

               for (k=0; k < md.parameters().length; k++)
               {
                  // Picks the setter from the resolved class. The seven primitives other than char
                  // each get their own call, String gets setStringProperty, and everything else,
                  // including char and arrays, gets setObjectProperty.
                  tmpClass = getClassForType(md.parameters()[k].type());

                  boolean isReference = false;
                  String  setCallName;

                  if (tmpClass.equals(Integer.TYPE))
                     setCallName = "setIntProperty";
                  else if (tmpClass.equals(Long.TYPE))
                     setCallName = "setLongProperty";
                  else if (tmpClass.equals(Boolean.TYPE))
                     setCallName = "setBooleanProperty";
                  else if (tmpClass.equals(Byte.TYPE))
                     setCallName = "setByteProperty";
                  else if (tmpClass.equals(Float.TYPE))
                     setCallName = "setFloatProperty";
                  else if (tmpClass.equals(Double.TYPE))
                     setCallName = "setDoubleProperty";
                  else if (tmpClass.equals(Short.TYPE))
                     setCallName = "setShortProperty";
                  else if (tmpClass.equals((stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)))
                  {
                     setCallName = "setStringProperty";
                     isReference = true;
                  }
                  else
                  {
                     setCallName = "setObjectProperty";
                     // A char parameter is primitive, so it reaches setObjectProperty without a
                     // null guard. Arrays, which resolve to Object, and other classes are guarded.
                     isReference = !tmpClass.isPrimitive();
                  }

                  //
                  // Output the set method.
                  //
                  item = md.parameters()[k].name();

                  // A null reference argument is not set at all, so the property is absent from
                  // the message rather than holding null.
                  if (isReference)
                  {
                     sbControllerMeat.append("      if (" + item + " != null)" + newline);
                     sbControllerMeat.append("         requestMsg." + setCallName + "(\"" + item + "\", " + item + ");" + newline);
                  }
                  else
                     sbControllerMeat.append("      requestMsg." + setCallName + "(\"" + item + "\", " + item + ");" + newline);
               }

               sbControllerMeat.append(newline);
               sbControllerMeat.append("      // Send the message and wait for the reply." + newline);
               // The generated call waits up to the proxy's suggested timeout. A null reply is
               // treated as a timeout and raised as TransportException, so a void method's
               // controller simply returns after a non-null reply.
               sbControllerMeat.append("      long timeout = proxy.getSuggestedSendAndWaitTimeout();" + newline);
               sbControllerMeat.append("      CorrelatedReplyMsg replyMsg = " + newline);
               sbControllerMeat.append("         proxy.sendMessageAndWaitEx(requestMsg, timeout);" + newline);
               sbControllerMeat.append("      if (replyMsg == null) " + newline);
               sbControllerMeat.append("         throw new TransportException(\"Operation Timed Out\");" + newline);

               // Void methods emit no return. Otherwise an else follows the timeout check, so the
               // return is reached only with a reply. Non-primitive types are returned by casting
               // the content to the declared type and dimension.
               if (!isVoid)
               {
                  sbControllerMeat.append("      else" + newline);
                  // Primitive returns are unboxed by casting the reply content to the wrapper
                  // class and calling its value method. The TYPE comparisons below cover all eight
                  // primitives; a class that passes the serialization check but matches none of
                  // them falls back to toString().
                  if (org.drarimex.common.serialization.Utilities.isPrimitiveType(returnTypeClass))
                  {
                     if (returnTypeClass.equals(Boolean.TYPE))
                        sbControllerMeat.append("         return ((Boolean) replyMsg.getContent()).booleanValue();" + newline);
                     else if (returnTypeClass.equals(Character.TYPE))
                         sbControllerMeat.append("         return ((Character) replyMsg.getContent()).charValue();" + newline);
                     else if (returnTypeClass.equals(Byte.TYPE))
                        sbControllerMeat.append("         return ((Byte) replyMsg.getContent()).byteValue();" + newline);
                     else if (returnTypeClass.equals(Short.TYPE))
                        sbControllerMeat.append("         return ((Short) replyMsg.getContent()).shortValue();" + newline);
                     else if (returnTypeClass.equals(Integer.TYPE))
                        sbControllerMeat.append("         return ((Integer) replyMsg.getContent()).intValue();" + newline);
                     else if (returnTypeClass.equals(Long.TYPE))
                        sbControllerMeat.append("         return ((Long) replyMsg.getContent()).longValue();" + newline);
                     else if (returnTypeClass.equals(Float.TYPE))
                        sbControllerMeat.append("         return ((Float) replyMsg.getContent()).floatValue();" + newline);
                     else if (returnTypeClass.equals(Double.TYPE))
                        sbControllerMeat.append("         return ((Double) replyMsg.getContent()).doubleValue();" + newline);
                     else
                        sbControllerMeat.append("         return replyMsg.getContent().toString();" + newline);
                  }
                  else
                     sbControllerMeat.append("         return (" + returnType.typeName() + returnType.dimension() + ") replyMsg.getContent();" + newline);
               }

               sbControllerMeat.append("   }" + newline);

            } // end of check for inappropriate method names
         } // end of public check
      } // end of for


      //*******************************************************************
      //
      //
      // Produce the entries for the service skeletons
      //
      // NOTE: methodHash is organized as follows:
      //    Key:   Overloaded method name.
      //    Value: List of MethodDoc instances associated with shared method name.
      //
      //
      //*******************************************************************

      Enumeration e = methodHash.keys();

      // Third pass: one handler per distinct public name, in the Hashtable's enumeration order
      // rather than declaration order. Each overload becomes one branch, chosen by validating the
      // message's properties.
      while (e.hasMoreElements())
      {
         String item2 = (String) e.nextElement();
         Vector methodDocList = (Vector) methodHash.get(item2);

         // Built with the same formula as in the second pass, so the handler names match the
         // message names that processMessage dispatches on.
         String msgName = "Request" + Character.toUpperCase(item2.charAt(0)) + item2.substring(1) + "Msg";

         //---------------------------------------------------------------------
         //
         // Generate service method within the message skeleton class.
         //
         //---------------------------------------------------------------------
         sbSkeletonMeat.append(newline);
         // The handler takes the generic TransportMsg; the branches below read properties rather
         // than casting to the message class.
         sbSkeletonMeat.append("   public void handle" + msgName + "(TransportMsg requestMsg)" + newline);
         sbSkeletonMeat.append("      throws Exception {" + newline);
         sbSkeletonMeat.append("      // Prepare the response message." + newline);
         // One response message, built from the request, is created before the branches and sent
         // after them, so a void method still answers with a response that has no content set.
         sbSkeletonMeat.append("      OperationResponseMsg responseMsg = new OperationResponseMsg(requestMsg);" + newline + newline);

         //
         // Generate the conditional logic for each overloaded version
         // of the method.
         //
         for (k=0; k < methodDocList.size(); k++)
         {
            MethodDoc md = (MethodDoc) methodDocList.get(k);

            //
            // Start the if statement.
            //
            String validateParms = null;

            // Builds the property signature for validateProperties from "name:type" entries, with
            // "*" after each non-primitive type. Each entry after the first is preceded by a
            // comma, a closing quote, a literal newline, + and an opening quote. So for (int id,
            // String name) the generated source reads "id:int," on one line and + "name:String*"
            // on the next, forming one concatenated string literal.
            for (j=0; j < md.parameters().length; j++)
            {
               Parameter p = md.parameters()[j];
               String param;

               if (validateParms == null)
                  param = "";
               else
                  param = validateParms + ",\"\n                                      + \"";

               param = param + p.name();
               param = param + ":" + p.typeName();

               // Arrays resolve to Object here as well, so they are starred too.
               Class pClass = getClassForType(p.type());
               if (!pClass.isPrimitive())
                  param = param + "*";

               validateParms = param;
            }

            Type returnType = md.returnType();

            Class tmpReturnClass = getClassForType(returnType);
            boolean isVoid       = tmpReturnClass.equals(Void.TYPE);
            String  mroParmList = "";

            sbSkeletonMeat.append("      ");
            if (k > 0) sbSkeletonMeat.append("else ");
            // An overload's branch runs when validateProperties returns null for its signature.
            // Later branches are chained with else, so the first matching overload wins. For a
            // method with no parameters validateParms is still null, and string concatenation
            // writes the text null between the quotes.
            sbSkeletonMeat.append("if (requestMsg.validateProperties(\"" + validateParms + "\") == null) {" + newline);

            if (md.parameters().length != 0)
            {
               //
               // Unpack message parameters.
               //
               sbSkeletonMeat.append("         // Unpack message parameters." + newline);
               for (j=0; j < md.parameters().length; j++)
               {
                  Type type = md.parameters()[j].type();
                  // Same type switch as on the controller side, but with getters. The declared
                  // type is written as a primitive name, as String, or, for everything else, as
                  // the simple type name plus its dimension with a cast.
                  Class parmClass = getClassForType(type);

                  boolean isReference = false;
                  String  unpackCallName;
                  String  parmTypeName;

                  if (parmClass.equals(Integer.TYPE))
                  {
                     unpackCallName = "getIntProperty";
                     parmTypeName   = "int";
                  }
                  else if (parmClass.equals(Long.TYPE))
                  {
                     unpackCallName = "getLongProperty";
                     parmTypeName   = "long";
                  }
                  else if (parmClass.equals(Boolean.TYPE))
                  {
                     unpackCallName = "getBooleanProperty";
                     parmTypeName   = "boolean";
                  }
                  else if (parmClass.equals(Byte.TYPE))
                  {
                     unpackCallName = "getByteProperty";
                     parmTypeName   = "byte";
                  }
                  else if (parmClass.equals(Float.TYPE))
                  {
                     unpackCallName = "getFloatProperty";
                     parmTypeName   = "float";
                  }
                  else if (parmClass.equals(Double.TYPE))
                  {
                     unpackCallName = "getDoubleProperty";
                     parmTypeName   = "double";
                  }
                  else if (parmClass.equals(Short.TYPE))
                  {
                     unpackCallName = "getShortProperty";
                     parmTypeName   = "short";
                  }
                  else if (parmClass.equals((stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)))
                  {
                     unpackCallName = "getStringProperty";
                     parmTypeName   = "String";
                     isReference    = true;
                  }
                  else
                  {
                     // Arrays reach this branch because getClassForType maps them to Object; the
                     // declared name keeps its dimension, so a String[] parameter is cast to
                     // (String[]).
                     unpackCallName = "getObjectProperty";
                     parmTypeName   = type.typeName() + type.dimension();
                     isReference    = true;
                  }

                  //
                  // Output the unpack statement.
                  //
                  item = md.parameters()[j].name();


                  // String is unpacked without a cast; every other reference type is cast from the
                  // result of getObjectProperty.
                  if (isReference && !"String".equals(parmTypeName))
                     sbSkeletonMeat.append("         " + parmTypeName + " " + item + " = (" + parmTypeName + ") requestMsg." + unpackCallName + "(\"" + item + "\");" + newline);
                  else
                     sbSkeletonMeat.append("         " + parmTypeName + " " + item + " = requestMsg." + unpackCallName + "(\"" + item + "\");" + newline);

                  // mroParmList collects the parameter names in order, comma-separated, to form
                  // the argument list of the inner call. The parameter class's name then goes to
                  // addControllerImportClass, which ignores primitives and wrapper types.
                  if (j > 0)
                     mroParmList = mroParmList + ", ";
                  mroParmList = mroParmList + item;

                  //
                  // Include parm class on controller imports.
                  //
                  addControllerImportClass(parmClass.getName());
               }

               sbSkeletonMeat.append(newline);
            }

            //
            // Determine the return type for this method.
            //
            boolean isReference  = false;
            String  typeName     = null;
            String  setCallName  = null;
            String  boxClassName = null;

            // Primitive results get a wrapper class name so that the generated code boxes them
            // before setContent; String and other types are passed as they are.
            if (tmpReturnClass.equals(Integer.TYPE))
            {
               setCallName = "setIntProperty";
               typeName    = "int";
               boxClassName = "Integer";
            }
            else if (tmpReturnClass.equals(Long.TYPE))
            {
               setCallName = "setLongProperty";
               typeName    = "long";
               boxClassName = "Long";
            }
            else if (tmpReturnClass.equals(Boolean.TYPE))
            {
               setCallName = "setBooleanProperty";
               typeName    = "boolean";
               boxClassName = "Boolean";
            }
            else if (tmpReturnClass.equals(Byte.TYPE))
            {
               setCallName = "setByteProperty";
               typeName    = "byte";
               boxClassName = "Byte";
            }
            else if (tmpReturnClass.equals(Float.TYPE))
            {
               setCallName = "setFloatProperty";
               typeName    = "float";
               boxClassName = "Float";
            }
            else if (tmpReturnClass.equals(Double.TYPE))
            {
               setCallName = "setDoubleProperty";
               typeName    = "double";
               boxClassName = "Double";
            }
            else if (tmpReturnClass.equals(Short.TYPE))
            {
               setCallName  = "setShortProperty";
               typeName     = "short";
               boxClassName = "Short";
            }
            else if (tmpReturnClass.equals(((stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass))))
            {
               setCallName = "setStringProperty";
               typeName    = "String";
               isReference = true;
            }
            else
            {
               // Array and other reference results keep their declared simple name and dimension
               // as the type of the result variable.
               setCallName = "setObjectProperty";
               typeName    = returnType.typeName() + returnType.dimension();
               isReference = true;
            }

            //
            // Invoke the method represented by this message on the inner object.
            //
            sbSkeletonMeat.append("         // Invoke the corresponding inner method." + newline);
            if (!isVoid)
            {
               // The result is stored in a local of the declared type, and the return class is
               // added to the imports.
               sbSkeletonMeat.append("         " + typeName + " methodResult = innerObj." + md.name() + "(" + mroParmList + ");" + newline);
               addControllerImportClass(tmpReturnClass.getName());
            }
            else
               sbSkeletonMeat.append("         innerObj." + md.name() + "(" + mroParmList + ");" + newline);

            //
            // Send response message back as part of the reply.
            //
            if (!isVoid)
            {
               // For example, an int result becomes responseMsg.setContent(new
               // Integer(methodResult)).
               if (boxClassName == null)
                  sbSkeletonMeat.append("         responseMsg.setContent(methodResult);" + newline);
               else
                  sbSkeletonMeat.append("         responseMsg.setContent(new " + boxClassName + "(methodResult));" + newline);
            }

            //
            // Close the if.
            //
            sbSkeletonMeat.append("      }" + newline);
         } // end of for

         // The final else runs when no overload's signature validated; it throws before the
         // response is sent.
         sbSkeletonMeat.append("      else" + newline);
         sbSkeletonMeat.append("         throw new MessageValidationException(\"Invalid message parameters\");" + newline);
         sbSkeletonMeat.append("      " + newline);

         //
         // Send the response message.
         //
         sbSkeletonMeat.append("      // Send the response message." + newline);
         sbSkeletonMeat.append("      svcHelper.sendMessage(responseMsg);" + newline);

         //
         // End of method.
         //
         sbSkeletonMeat.append("   }" + newline);
      } // end of while e.hasMoreElements()

   } // end of generateMessagesForClass

   //---------------------------------------------------------------------------
   /**
    * Adds the specified class to the controller import list, if not already
    * included.
    *
    * @param className Fully qualified class name.
    */
   //---------------------------------------------------------------------------
   private void addControllerImportClass(String className)
   {
      // Resolves the name back to a Class so that primitives and wrapper types, which need no
      // import, can be filtered out; the contains check skips duplicates.
      try {
         Class tmpClass = getClassForTypeName(className);
         if (!isPrimitiveType(tmpClass) &&
             !controllerImports.contains(tmpClass.getName()))
            controllerImports.add(tmpClass.getName());
      }
      catch (ClassNotFoundException ex)
      {
         // A class that cannot be loaded is reported and left out of the imports, and generation
         // continues.
         ex.printStackTrace();
      }
   } // end of addControllerImportClass

   //---------------------------------------------------------------------------
   /**
    * Returns a boolean value indicating if the class type is one of the
    * JDK primitive types or one of their wrapper classes.
    *
    * @return Boolean value indicating if the class is a primitive or wrapper type.
    */
   //---------------------------------------------------------------------------
   public static boolean isPrimitiveType(Class clazz) {
      // Returns true for primitive TYPE classes, void included, and for the eight wrapper classes,
      // each wrapper loaded once into its static field. java.lang.Void and String return false.
      if (clazz.isPrimitive())
         return true;

      //
      // Add checks for primitive objects.
      //

      if (clazz.equals((booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass)))
         return true;
      if (clazz.equals((characterClass == null ? (characterClass = loadClass("java.lang.Character")) : characterClass)))
         return true;
      if (clazz.equals((byteClass == null ? (byteClass = loadClass("java.lang.Byte")) : byteClass)))
         return true;
      if (clazz.equals((shortClass == null ? (shortClass = loadClass("java.lang.Short")) : shortClass)))
         return true;
      if (clazz.equals((integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass)))
         return true;
      if (clazz.equals((longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass)))
         return true;
      if (clazz.equals((floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass)))
         return true;
      if (clazz.equals((doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass)))
         return true;

      return false;
   }

   //---------------------------------------------------------------------------
   /**
    * Main routine.
    *
    * @param args Array of command-line parms.
    */
   //---------------------------------------------------------------------------
   public static void main(String args[]) {
      // Runs javadoc in this JVM with this class as the doclet and a fixed source path, class path
      // and set of options. The last argument names the package to document, which contains the
      // input class, so its ClassDoc exists.
      Main.execute(new String[]{
                    "-doclet",    
                    "org.drarimex.common.GenMessageWrapperDoclet",                    
                    "-sourcepath",
                    "c:\\CMIS_DEV1\\CMIS\\src\\", 
                    "-classpath",
                    "c:\\CMIS_DEV1\\CMIS\\classes\\", 
                    "-inclass",
                    "org.drarimex.patterns.engine.PatternEngine", 
                    "-outpkg",
                    "org.drarimex.common.service.patterns.msg", 
                    "-outpath",
                    "C:\\codegen\\",
                    "-ctlclass",
                    "org.drarimex.client.app.patternexplorer.PatternEngineController", 
                    "-skelclass",
                    "org.drarimex.common.service.patterns.PatternEngineSkeleton",
                    "org.drarimex.patterns.engine"
                    });

      // The status returned by Main.execute is not checked; failures inside the doclet have
      // already called System.exit(8).
      System.exit(0);
   }
   
   // Loads the named class, wrapping a missing class in a NoClassDefFoundError.
   static Class loadClass(String name)  {
	try {
		return Class.forName(name);
	} catch (ClassNotFoundException ex) {
		// Turns the checked ClassNotFoundException into an unchecked error that keeps the original
		// as its cause, so callers can use it inside expressions without a try block.
		throw(NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	}
   }  
   	

} // end of GenMessageWrapperDoclet
