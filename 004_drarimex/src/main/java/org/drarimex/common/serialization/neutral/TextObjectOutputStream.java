/*
 * Encodes a Serializable object graph into a line-oriented text form and writes it to a wrapped
 * stream. writeObject walks the graph through writeAnyInstance. That method hands well-known JDK
 * types, collections and arrays to writeSpecialInstance and writeArrayToOutput, and otherwise
 * writes each eligible field by reflection, recursing into object-valued fields. All lines collect
 * in a per-call EncoderContext, which replaces each non-empty class or field name with an
 * abbreviation and marks nesting with '+' and '-' prefixes. Only after the whole graph is encoded
 * does writeObject emit a name-table header, the sorted abbreviation lines and the encoded
 * instance lines.
 */
package org.drarimex.common.serialization.neutral;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import org.drarimex.common.serialization.SerializationException;
import org.drarimex.common.serialization.Utilities;

public class TextObjectOutputStream extends OutputStream {

    /**
     * Destination for both the encoded text from writeObject and the raw bytes passed to
     * write(int).
     */
    private OutputStream innerStream;
    /**
     * Ancestors of the value being encoded. writeAnyInstance pushes before descending and pops in
     * its finally block, so the vector holds the current path from the root. It is an instance
     * field, so it is shared by every writeObject call on this stream.
     */
    private Vector mvIterationStack = new Vector();
    /**
     * Path of the value last handed to writeAnyInstance or writeArrayToOutput; after a failed
     * writeObject it shows where encoding stopped.
     */
    private String mstrMostRecentLocation = "";
    /**
     * Runtime class last passed to writeAnyInstance, or the root class set by writeObject; a
     * top-level array does not change it.
     */
    private Class mcMostRecentClass = null;

    // Lazily resolved class references
    static Class classObjectInputStream;
    /**
     * Each cache is filled at its first use site by a null check that calls loadClass, and the
     * resolved Class is reused afterwards; a class that cannot be loaded surfaces as
     * NoClassDefFoundError.
     */
    static Class classObjectOutputStream;
    static Class classSerializable;
    static Class classBoolean;
    static Class classByte;
    static Class classCharacter;
    static Class classDouble;
    static Class classFloat;
    static Class classInteger;
    static Class classLong;
    static Class classShort;
    static Class classString;
    static Class classBigDecimal;
    static Class classBigInteger;
    static Class classURL;
    static Class classSqlDate;
    static Class classTimestamp;
    static Class classArrayList;
    static Class classUtilDate;
    static Class classHashMap;
    static Class classHashtable;
    static Class classSimpleTimeZone;
    static Class classTreeMap;
    static Class classVector;

    public TextObjectOutputStream(OutputStream innerStream) {
        this.innerStream = innerStream;
    }

    /**
     * Bytes written here go straight to the inner stream without any encoding, so they can
     * interleave with writeObject output.
     */
    public void write(int parm1) throws IOException {
        innerStream.write(parm1);
    }

    /**
     * Paths start at the root's unqualified class name and grow with '.field', '[HashMap:key]',
     * '[Hashtable:key]', '[TreeMap:key]', '(Vector:i)' or '(ArrayList:i)'; for example, an
     * object-valued field f under a root of class Order yields 'Order.f'.
     */
    public String getMostRecentLocation() {

        return mstrMostRecentLocation;
    }

    public Class getMostRecentClass() {
        return mcMostRecentClass;
    }

    /**
     * Encodes the entire graph into memory first, so nothing reaches the inner stream if a
     * SerializationException or IOException is raised during encoding. A null argument fails at
     * getClass() with NullPointerException. Each call uses a fresh EncoderContext, so
     * abbreviations restart for every object written.
     */
    public void writeObject(Object theInstance)
            throws IOException, SerializationException {
        EncoderContext context = new EncoderContext();
        Vector vLayoutLines = new Vector();

        // A top-level array is marked by an extra 'layout=*array*' line in the name table and is
        // written under its component type name with an empty location. It bypasses
        // writeAnyInstance, so the array object itself gets no Serializable or cycle check, though
        // Object-array elements still do.
        if (theInstance.getClass().isArray()) {
            vLayoutLines.add("layout=*array*\n");
            writeArrayToOutput(theInstance,
                    theInstance.getClass().getComponentType().getName(),
                    context, "", false, false);
        } else {
            mcMostRecentClass = theInstance.getClass();
            writeAnyInstance(theInstance, context,
                    Utilities.getUnqualifiedClass(
                    theInstance.getClass().getName()), false, false);
        }

        // Output order is the name-data header, the sorted table lines, the instance-data header,
        // then the buffered instance lines; each header ends in a newline, and getBytes uses the
        // platform default charset.
        DataOutputStream dos = new DataOutputStream(innerStream);
        dos.write(new String(Utilities.strHEADER_NAME_DATA + "\n").getBytes());

        // Each table entry is written as abbreviation=full name, the reverse of the map's
        // key/value direction, so every abbreviation seen in the instance lines can be looked up
        // by its text.
        for (Enumeration e = context.htNameReplacements.keys();
                e.hasMoreElements();) {
            String strMember = (String) e.nextElement();
            String strReplacement = (String) context.htNameReplacements.get(
                    strMember);
            vLayoutLines.add(strReplacement + "=" + strMember + "\n");
        }
        String[] arrLines = new String[vLayoutLines.size()];
        vLayoutLines.toArray(arrLines);
        // Sorting removes the dependence on Hashtable enumeration order. Whole lines are compared
        // as strings, so entries order by abbreviation text, and the 'layout=' line lands wherever
        // its text sorts.
        Arrays.sort(arrLines);

        for (int i = 0; i < arrLines.length; i++) {
            dos.write(arrLines[i].getBytes());
        }

        dos.write(new String(Utilities.strHEADER_INSTANCE_DATA + "\n").
                getBytes());
        dos.write(context.sbMainOutput.toString().getBytes());
    }

    /**
     * Returns true when a type-specific branch wrote the whole instance, and false when the caller
     * must encode it field by field. Wrapper, String and Character values become a class line plus
     * one '=value' line. Maps and lists write a 'size' line, then each key/value or element
     * through writeAnyInstance. Vector, the date types, SimpleTimeZone, BigInteger, BigDecimal and
     * URL match on the exact class only, so their subclasses fall through. Hashtable, HashMap,
     * TreeMap and ArrayList use isAssignableFrom and also take their subclasses.
     */
    private boolean writeSpecialInstance(Object theInstance,
            EncoderContext context, String strLocation, boolean bEncodePublicStatics, boolean bForceAllFields)
            throws SerializationException, IOException {
        Class theClass = theInstance.getClass();

        // The instance's monitor is held for the whole branch, including recursive encoding of
        // elements, so Vector and Hashtable methods, which synchronize on the collection itself,
        // are held off while it is being iterated.
        synchronized (theInstance) {
            if (theClass.equals((classBoolean == null) ? (classBoolean = TextObjectOutputStream.loadClass("java.lang.Boolean"))
                    : classBoolean)
                    || theClass.equals((classByte == null) ? (classByte = TextObjectOutputStream.loadClass("java.lang.Byte"))
                    : classByte)
                    || theClass.equals((classShort == null) ? (classShort = TextObjectOutputStream.loadClass("java.lang.Short"))
                    : classShort)
                    || theClass.equals((classInteger == null) ? (classInteger = TextObjectOutputStream.loadClass("java.lang.Integer"))
                    : classInteger)
                    || theClass.equals((classLong == null) ? (classLong = TextObjectOutputStream.loadClass("java.lang.Long"))
                    : classLong)
                    || theClass.equals((classFloat == null) ? (classFloat = TextObjectOutputStream.loadClass("java.lang.Float"))
                    : classFloat)
                    || theClass.equals((classBoolean == null) ? (classBoolean =
                    TextObjectOutputStream.loadClass("java.lang.Boolean"))
                    : classBoolean)
                    || theClass.equals((classFloat == null) ? (classFloat =
                    TextObjectOutputStream.loadClass("java.lang.Float"))
                    : classFloat)
                    || theClass.equals((classDouble == null) ? (classDouble =
                    TextObjectOutputStream.loadClass("java.lang.Double"))
                    : classDouble)) {
                // Rejects toString text longer than 32768 characters before anything is written
                // for this value.
                if (theInstance.toString().length() > 32768) {
                    throw new SerializationException("Instance of "
                            + theClass.getName() + " cannot be serialized"
                            + " because a string within it" + " exceeds 32K in length");
                }
                // Writes the class line, then a line with an empty name. The value line always
                // carries '+' because it is the first write after entering; for example, Integer
                // 42 gives the abbreviation of 'java.lang.Integer' and then '+=42'.
                context.enterContext(theClass.getName(), theInstance);
                context.addValue("", theInstance.toString());
                context.leaveContext();
            } else if (theClass.equals((classString == null) ? (classString = TextObjectOutputStream.loadClass("java.lang.String"))
                    : classString)) {
                context.enterContext(theClass.getName(), theInstance);
                context.addValue("",
                        Utilities.encodeEscapedString((String) theInstance));
                context.leaveContext();
            } else if (theClass.equals((classCharacter == null) ? (classCharacter =
                    TextObjectOutputStream.loadClass("java.lang.Character"))
                    : classCharacter)) {
                context.enterContext(theClass.getName(), theInstance);
                context.addValue("",
                        Utilities.encodeEscapedString(((Character) theInstance).toString()));
                context.leaveContext();
            } else if (((classHashtable == null) ? (classHashtable =
                    TextObjectOutputStream.loadClass("java.util.Hashtable"))
                    : classHashtable).isAssignableFrom(theClass)) {
                // Each entry is written as the key instance followed by the value instance, both
                // under the same location suffix, in the Hashtable's enumeration order. Hashtable
                // forbids null keys, so key.toString() always has a receiver.
                Hashtable ht = (Hashtable) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("size", Integer.toString(ht.size()));
                for (Enumeration e = ht.keys(); e.hasMoreElements();) {
                    Object key = e.nextElement();
                    Object value = ht.get(key);
                    writeAnyInstance(key, context, strLocation + "[Hashtable:"
                            + key.toString() + "]", bEncodePublicStatics,
                            bForceAllFields);
                    writeAnyInstance(value, context, strLocation + "[Hashtable:"
                            + key.toString() + "]", bEncodePublicStatics,
                            bForceAllFields);
                }
                context.leaveContext();
            } else if (((classHashMap == null) ? (classHashMap =
                    TextObjectOutputStream.loadClass("java.util.HashMap"))
                    : classHashMap).isAssignableFrom(theClass)) {
                // Uses the same entry layout as Hashtable; String.valueOf lets a null key, which
                // HashMap permits, appear as 'null' in the location path.
                HashMap hm = (HashMap) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("size", Integer.toString(hm.size()));
                for (Iterator i = hm.keySet().iterator(); i.hasNext();) {
                    Object key = i.next();
                    Object value = hm.get(key);
                    writeAnyInstance(key, context, strLocation + "[HashMap:"
                            + String.valueOf(key) + "]", bEncodePublicStatics,
                            bForceAllFields);
                    writeAnyInstance(value, context, strLocation + "[HashMap:"
                            + String.valueOf(key) + "]", bEncodePublicStatics,
                            bForceAllFields);
                }
                context.leaveContext();
            } else if (((classTreeMap == null) ? (classTreeMap =
                    TextObjectOutputStream.loadClass("java.util.TreeMap"))
                    : classTreeMap).isAssignableFrom(theClass)) {
                // Keys come in the map's sorted order, so the encoded entry order follows the
                // TreeMap's ordering.
                TreeMap tm = (TreeMap) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("size", Integer.toString(tm.size()));
                for (Iterator i = tm.keySet().iterator(); i.hasNext();) {
                    Object key = i.next();
                    Object value = tm.get(key);
                    writeAnyInstance(key, context, strLocation + "[TreeMap:"
                            + key.toString() + "]", bEncodePublicStatics,
                            bForceAllFields);
                    writeAnyInstance(value, context, strLocation + "[TreeMap:"
                            + key.toString() + "]", bEncodePublicStatics,
                            bForceAllFields);
                }
                context.leaveContext();
            } else if (theClass.equals((classVector == null) ? (classVector =
                    TextObjectOutputStream.loadClass("java.util.Vector"))
                    : classVector)) {
                // Exact-class match only, so a Vector subclass such as Stack is not handled here
                // and goes through the custom-serialization check and field encoding below.
                Vector v = (Vector) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("size", Integer.toString(v.size()));
                for (int i = 0; i < v.size(); i++) {
                    Object current = v.elementAt(i);
                    writeAnyInstance(current, context, strLocation + "(Vector:"
                            + i + ")", bEncodePublicStatics, bForceAllFields);
                }
                context.leaveContext();
            } else if (((classArrayList == null) ? (classArrayList =
                    TextObjectOutputStream.loadClass("java.util.ArrayList"))
                    : classArrayList).isAssignableFrom(theClass)) {
                // Elements are written in index order; for example, the third element of a list
                // reached at 'Order.items' has location 'Order.items(ArrayList:2)'.
                ArrayList al = (ArrayList) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("size", Integer.toString(al.size()));
                for (int i = 0; i < al.size(); i++) {
                    Object current = al.get(i);
                    writeAnyInstance(current, context,
                            strLocation + "(ArrayList:" + i + ")",
                            bEncodePublicStatics, bForceAllFields);
                }
                context.leaveContext();
            } else if (theClass.equals((classUtilDate == null) ? (classUtilDate =
                    TextObjectOutputStream.loadClass("java.util.Date"))
                    : classUtilDate)) {
                Date d = (Date) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("ms", Long.toString(d.getTime()));
                context.leaveContext();
            } else if (theClass.equals((classSqlDate == null) ? (classSqlDate =
                    TextObjectOutputStream.loadClass("java.sql.Date"))
                    : classSqlDate)) {
                java.sql.Date d = (java.sql.Date) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("ms", Long.toString(d.getTime()));
                context.leaveContext();
            } else if (theClass.equals((classTimestamp == null) ? (classTimestamp =
                    TextObjectOutputStream.loadClass("java.sql.Timestamp"))
                    : classTimestamp)) {
                // Writes getTime() milliseconds and getNanos() separately. getNanos holds the
                // whole fractional second, so the sub-second part appears in both:
                // 12:00:00.123456789 gives ms ending in 123 and nanos 123456789.
                Timestamp ts = (Timestamp) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("ms", Long.toString(ts.getTime()));
                context.addValue("nanos", Long.toString(ts.getNanos()));
                context.leaveContext();
            } else if (theClass.equals(
                    (classSimpleTimeZone == null) ? (classSimpleTimeZone =
                    TextObjectOutputStream.loadClass("java.util.SimpleTimeZone"))
                    : classSimpleTimeZone)) {
                // Only the raw offset and ID are written; the SimpleTimeZone's daylight saving
                // rules are not part of the encoding.
                TimeZone tz = (SimpleTimeZone) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("rawOffset",
                        Integer.toString(tz.getRawOffset()));
                context.addValue("ID", tz.getID());
                context.leaveContext();
            } else if (theClass.equals((classBigInteger == null) ? (classBigInteger =
                    TextObjectOutputStream.loadClass("java.math.BigInteger"))
                    : classBigInteger)) {
                BigInteger bi = (BigInteger) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("value", bi.toString());
                context.leaveContext();
            } else if (theClass.equals((classBigDecimal == null) ? (classBigDecimal =
                    TextObjectOutputStream.loadClass("java.math.BigDecimal"))
                    : classBigDecimal)) {
                BigDecimal bd = (BigDecimal) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("value", bd.toString());
                context.leaveContext();
            } else if (theInstance instanceof java.text.SimpleDateFormat) {
                // Only the pattern from toPattern() is recorded; the format's locale symbols and
                // time zone are not written.
                java.text.SimpleDateFormat fmt =
                        (java.text.SimpleDateFormat) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("pattern", fmt.toPattern());
                context.leaveContext();
            } else if (theInstance instanceof java.lang.Exception) {
                // Any Exception subclass is written as its runtime class name and escaped message;
                // the stack trace and cause are not part of the encoding.
                Exception ex = (Exception) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("cls", ex.getClass().getName());
                context.addValue("msg",
                        Utilities.encodeEscapedString(ex.getMessage()));
                context.leaveContext();
            } else if (theInstance instanceof java.lang.Class) {
                // A Class object is written by its name only, such as 'java.lang.String'.
                Class thisClass = (Class) theInstance;
                context.enterContext(theClass, thisClass);

                context.addValue("name", thisClass.getName());
                context.leaveContext();
            } else if (theClass.equals((classURL == null) ? (classURL =
                    TextObjectOutputStream.loadClass("java.net.URL")) : classURL)) {
                URL u = (URL) theInstance;
                context.enterContext(theClass, theInstance);

                context.addValue("url", u.toString());
                context.leaveContext();
            } else if (theClass.isArray()) {
                // An array reached as an element (of a collection, a map or another array) is
                // written as its class line followed by the array's header and value lines.
                context.enterContext(theClass, theInstance);
                // For example, an int[] {1,2,3} element gives the abbreviated '[I' class line,
                // then '+=int[3]' and '=1,2,3,'.
                writeArrayToOutput(theInstance, "", context, strLocation,
                        bEncodePublicStatics, bForceAllFields);
                context.leaveContext();
            } else {
                // Any NoSuchMethodException from this block, including the one thrown when
                // readObject is declared in a java.* class, sends the instance to field-by-field
                // encoding.
                try {
                    // Since Java 9 java.util.Vector declares readObject too: methods of the JDK's own
                    // classes are not a custom serialized form of the subclass.
                    if (Utilities.getMethodByName(theClass, "readObject",
                            new Class[]{
                                (classObjectInputStream == null) ? (classObjectInputStream =
                                TextObjectOutputStream.loadClass("java.io.ObjectInputStream"))
                                : classObjectInputStream
                            }).getDeclaringClass().getName().startsWith("java."))
                        throw new NoSuchMethodException();

                    // Reached only when a readObject outside the java.* packages was found; if
                    // writeObject is also found, the class has its own serialized form, which the
                    // exception below reports as unsupported.
                    Utilities.getMethodByName(theClass, "writeObject",
                            new Class[]{
                                (classObjectOutputStream == null) ? (classObjectOutputStream =
                                TextObjectOutputStream.loadClass("java.io.ObjectOutputStream"))
                                : classObjectOutputStream
                            });

                    throw new SerializationException("Class "
                            + theClass.getName() + " cannot be serialized"
                            + " because it is not support" + " by this serializer");
                } catch (NoSuchMethodException e) {
                    // No custom serialization methods; encode as a regular instance
                }

                // false tells writeAnyInstance to write the reflective field encoding.
                return false;
            }
        }

        return true;
    }

    /**
     * Writes a header value 'component[length]' under strName, then the elements on lines with
     * empty names; a null array becomes strName=[-1]. Primitive arrays are packed into one line,
     * String arrays take one escaped line per element, and other arrays hand each element to
     * writeAnyInstance, so nested arrays and objects get their own class lines. This method does
     * not enter a context itself; callers decide the nesting.
     */
    private void writeArrayToOutput(Object theInstance, String strName,
            EncoderContext context, String strLocation, boolean bEncodePublicStatics, boolean bForceAllFields)
            throws SerializationException, IOException {
        mstrMostRecentLocation = strLocation;
        if (theInstance == null) {
            context.addValue(strName, "[-1]");
        } else {
            Class cct = theInstance.getClass().getComponentType();

            if (cct.equals(Boolean.TYPE)) {
                boolean[] theArray = (boolean[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                // Booleans are packed as one digit per element with no separator, so
                // {true,false,true} gives '101' and an empty array gives an empty value.
                String result = "";
                for (int m = 0; m < theArray.length; m++) {
                    if (theArray[m]) {
                        result += "1";
                    } else {
                        result += "0";
                    }
                }
                context.addValue("", result);
            } else if (cct.equals(Character.TYPE)) {
                char[] theArray = (char[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                // The characters form one string that is escaped as a whole, so the element count
                // is known only from the header.
                StringBuffer strResult = new StringBuffer(theArray.length);
                for (int m = 0; m < theArray.length; m++) {
                    strResult.append(theArray[m]);
                }

                context.addValue("",
                        Utilities.encodeEscapedString(strResult.toString()));
            } else if (cct.equals(Byte.TYPE)) {
                byte[] theArray = (byte[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                // Each byte contributes the text from Utilities.getHexForByte, with no separator
                // between bytes.
                StringBuffer strResult = new StringBuffer();
                for (int m = 0; m < theArray.length; m++) {
                    strResult.append(Utilities.getHexForByte(theArray[m]));
                }

                context.addValue("", strResult.toString());
            } else if (cct.equals(Short.TYPE)) {
                short[] theArray = (short[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                // Every element, including the last, is followed by a comma, so {1,-2} gives
                // '1,-2,'. The int, long, float and double arrays below use the same format.
                String result = "";
                for (int m = 0; m < theArray.length; m++) {
                    result += Short.toString(theArray[m]) + ",";
                }
                context.addValue("", result);
            } else if (cct.equals(Integer.TYPE)) {
                int[] theArray = (int[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                String result = "";
                for (int m = 0; m < theArray.length; m++) {
                    result += Integer.toString(theArray[m]) + ",";
                }
                context.addValue("", result);
            } else if (cct.equals(Long.TYPE)) {
                long[] theArray = (long[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                String result = "";
                for (int m = 0; m < theArray.length; m++) {
                    result += Long.toString(theArray[m]) + ",";
                }
                context.addValue("", result);
            } else if (cct.equals(Float.TYPE)) {
                float[] theArray = (float[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                String result = "";
                for (int m = 0; m < theArray.length; m++) {
                    // Float.toString can produce forms such as 'NaN', 'Infinity' or '1.0E10',
                    // which are written unchanged.
                    result += Float.toString(theArray[m]) + ",";
                }
                context.addValue("", result);
            } else if (cct.equals(Double.TYPE)) {
                double[] theArray = (double[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                String result = "";
                for (int m = 0; m < theArray.length; m++) {
                    result += Double.toString(theArray[m]) + ",";
                }
                context.addValue("", result);
            } else if (cct.equals((classString == null) ? (classString =
                    TextObjectOutputStream.loadClass("java.lang.String")) : classString)) {
                // Each element gets its own '=...' line after the header, whose length tells how
                // many element lines follow.
                String[] theArray = (String[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                for (int m = 0; m < theArray.length; m++) {
                    context.addValue("",
                            Utilities.encodeEscapedString(theArray[m]));
                }
            } else {
                // Covers every non-primitive, non-String component type, including int[][], whose
                // int[] elements reach the isArray branch of writeSpecialInstance.
                Object[] theArray = (Object[]) theInstance;

                context.addValue(strName,
                        cct.getName() + "[" + theArray.length + "]");

                String result = "";
                for (int m = 0; m < theArray.length; m++) {
                    // Elements share the array's location with no index appended, and each element
                    // still gets the Serializable and cycle checks of writeAnyInstance.
                    writeAnyInstance(theArray[m], context, strLocation,
                            bEncodePublicStatics, bForceAllFields);
                }
            }
        }
    }

    /**
     * Writes one value as a class line followed, one level deeper, by its content. Null becomes a
     * '<null>' line. Otherwise the instance must be Serializable and not already on the ancestor
     * stack. writeSpecialInstance gets the first chance, and if it declines, eligible fields are
     * written by reflection in getCompleteFieldList order. The pushed stack entry is popped in the
     * finally block even when encoding fails.
     */
    private void writeAnyInstance(Object theInstance, EncoderContext context,
            String strLocation, boolean bEncodePublicStatics, boolean bForceAllFields)
            throws SerializationException, IOException {
        mstrMostRecentLocation = strLocation;
        if (theInstance == null) {
            // The '<null>' marker is a class line with no content; writeLine describes how its
            // balanced enter/leave marks are handled.
            context.enterContext("<null>", theInstance);
            context.leaveContext();
            return;
        }

        boolean bSerializable = false;
        Class theClass = theInstance.getClass();
        mcMostRecentClass = theClass;

        // The interface list must include java.io.Serializable; map keys, collection elements and
        // Object-array elements all pass through this check.
        Class[] cInterfaces = Utilities.getCompleteInterfaceList(theClass);
        for (int i = 0; i < cInterfaces.length; i++) {
            if (cInterfaces[i].equals(
                    (classSerializable == null) ? (classSerializable =
                    TextObjectOutputStream.loadClass("java.io.Serializable"))
                    : classSerializable)) {
                bSerializable = true;
                break;
            }
        }

        if (!bSerializable) {
            throw new SerializationException("Class "
                    + theClass.getName() + " does not implement the Serializable"
                    + " interface");
        }

        // Vector.contains compares with equals, so an instance merely equal to one of its
        // ancestors is also reported as circular; siblings already written are off the stack and
        // may repeat.
        if (mvIterationStack.contains(theInstance)) {
            throw new SerializationException("Circular reference to class '"
                    + theClass.getName() + "' encountered");
        }

        mvIterationStack.add(theInstance);
        try {
            if (!writeSpecialInstance(theInstance, context, strLocation, bEncodePublicStatics, bForceAllFields)) {
                // This is the generic form: the runtime class name as the context line, then one
                // line per written field at the next depth.
                context.enterContext(theClass.getName(), theInstance);

                // A fresh instance of the same class supplies default field values, so fields
                // still holding their defaults can be left out below.
                Object templateInstance =
                        Utilities.createInstance(theInstance.getClass());

                Field[] theFields =
                        Utilities.getCompleteFieldList(theInstance.getClass());
                for (int m = 0; m < theFields.length; m++) {
                    Field theField = null;

                    try {
                        theField = theFields[m];

                        // Statics that are neither private nor public, that is package or
                        // protected ones, pass all three checks below and are written like
                        // instance fields.
                        int modifiers = theField.getModifiers();

                        // Transients must always be excluded
                        if (Modifier.isTransient(modifiers)) {
                            continue;
                        }

                        // Privates always excluded, unless they are instance privates
                        if (Modifier.isPrivate(modifiers) && Modifier.isStatic(
                                modifiers)) {
                            continue;
                        }

                        // Public statics excluded unless bEncodePublicStatics is set
                        if ((!bEncodePublicStatics) && Modifier.isPublic(
                                modifiers)
                                && Modifier.isStatic(modifiers)) {
                            continue;
                        }

                        // Any failure while reading the field, for example a reflection error,
                        // ends up in the generic catch below.
                        theField.setAccessible(true);
                        String fieldName = theField.getName();
                        Object fieldValue = theField.get(theInstance);
                        Class fieldType = theField.getType();
                        // For a static field both reads return the same value, so a static whose
                        // type passes isPrimitiveType normally matches its default and is skipped
                        // unless bForceAllFields is set.
                        Object defaultValue = theField.get(templateInstance);

                        // Without bForceAllFields, a non-array field is omitted when both its
                        // current and default values are null, or when both are non-null, the type
                        // passes isPrimitiveType and the values are equal. A field that is null
                        // now but non-null by default is written as 'name=null'. Array-typed
                        // fields are never omitted by this check.
                        if ((!bForceAllFields)&&(!fieldType.isArray()) && (defaultValue != null)
                                && (fieldValue != null)) {
                            if ((Utilities.isPrimitiveType(fieldType))
                                    && defaultValue.equals(fieldValue)) {
                                continue;
                            }
                        } else if ((!bForceAllFields) && (!fieldType.isArray())) {
                            if ((defaultValue == null) && (fieldValue == null)) {
                                continue;
                            }
                        }

                        boolean localIsArray = false;

                        if (fieldValue != null) {
                            localIsArray =
                                    fieldValue.getClass().isArray();
                        }

                        // The runtime check also catches arrays stored in fields declared as
                        // Object or another non-array type. These are written inline as
                        // name=component[length] rather than through a nested context.
                        if (fieldType.isArray() || localIsArray) {
                            writeArrayToOutput(fieldValue, theField.getName(),
                                    context, strLocation + "." + fieldName, bEncodePublicStatics, bForceAllFields);
                        } else {
                            if (fieldValue == null) {
                                // A null value is written as the literal text null under the
                                // field's abbreviated name.
                                context.addValue(theField.getName(), "null");
                            } else {
                                // Declared String and Character fields are escaped inline as
                                // name=value with no class line. A String held in a field declared
                                // Object goes through the nested branch instead and gets a class
                                // line.
                                if (fieldType.equals(
                                        (classString == null) ? (classString =
                                        TextObjectOutputStream.loadClass("java.lang.String"))
                                        : classString)) {
                                    String strStringValue =
                                            Utilities.encodeEscapedString(
                                            (String) fieldValue);
                                    context.addValue(theField.getName(),
                                            strStringValue);
                                } else if (fieldType.equals(
                                        (classCharacter == null) ? (classCharacter =
                                        TextObjectOutputStream.loadClass("java.lang.Character"))
                                        : classCharacter)) {
                                    context.addValue(theField.getName(),
                                            Utilities.encodeEscapedString(
                                            ((Character) fieldValue).toString()));
                                } else if (fieldType.equals(Character.TYPE)) {
                                    context.addValue(theField.getName(),
                                            Utilities.encodeEscapedString(
                                            fieldValue.toString()));
                                } else if (fieldType.isPrimitive()) {
                                    // Other primitive values are written with toString() and are
                                    // not escaped.
                                    context.addValue(theField.getName(),
                                            fieldValue.toString());
                                } else {
                                    // Other object values get a line with the field name, then one
                                    // level deeper the value's own class line, and one more level
                                    // down its content. A nested object therefore spans three
                                    // nesting levels: name, class and fields.
                                    context.enterContext(theField.getName(),
                                            theInstance);
                                    writeAnyInstance(fieldValue, context,
                                            strLocation + "." + fieldName, bEncodePublicStatics, bForceAllFields);
                                    context.leaveContext();
                                }
                            }
                        }
                    } catch (SerializationException e) {
                        // Encoder errors from nested values pass through unchanged, so the
                        // innermost message survives.
                        throw e;
                    } catch (Exception ex) {
                        // Any other failure is printed with its stack trace to standard output and
                        // rethrown as a SerializationException naming the unqualified class and
                        // the field.
                        System.out.println("Unexpected error while encoding field " + Utilities.getUnqualifiedClass(theClass.getName()) + "." + theField.getName() + ":");
                        System.out.println(org.drarimex.common.Utilities.getStackTrace(ex));
                        throw new SerializationException("Unexpected error while encoding field "
                                + Utilities.getUnqualifiedClass(
                                theClass.getName())
                                + "."
                                + theField.getName() + ": "
                                + ex.toString());
                    }
                }
                context.leaveContext();
            }
        } finally {
            // Pops the entry pushed before the try; the size check only guards against an empty
            // stack.
            if (mvIterationStack.size() > 0) {
                mvIterationStack.remove(mvIterationStack.size() - 1);
            }
        }
    }

    /**
     * Encodes one TestObject into memory, prints the byte count and the text, then exits the JVM
     * with status 0 even after an error.
     */
    public static void main(String[] args) {
        try {
            TestObject to = new TestObject();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            TextObjectOutputStream toos = new TextObjectOutputStream(baos);

            toos.writeObject(to);
            byte[] bytes = baos.toByteArray();

            System.out.println("instancedata size: " + bytes.length);
            System.out.println("data:");
            System.out.println(new String(bytes));
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        System.exit(0);

    }

    /**
     * Resolves a class by name for the lazy caches. A ClassNotFoundException is rethrown as
     * NoClassDefFoundError with the original as its cause, so callers need not declare it.
     */
    static Class loadClass(String strClassName) {
        try {
            return (Class.forName(strClassName));
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }

    /**
     * Sample Serializable type for main, whose two public fields get their values from
     * initializers.
     */
    static class TestObject implements Serializable {
        public long val1 = 12345;
        public String val2 = "Hello, world!";

        public TestObject() {
        }
    }

    // ***************************************************************************************
    // Class:       EncoderContext
    // Description: The context for an encoding operation
    // ***************************************************************************************
    class EncoderContext {

        public EncoderContext() {
            super();
        }

        /**
         * Collects every instance line until writeObject copies it out after encoding.
         */
        public StringBuffer sbMainOutput = new StringBuffer();
        /**
         * Nesting level; enterContext raises it and leaveContext lowers it.
         */
        public int iCurrentDepth = 0;
        /**
         * Depth at which the previous line was written; writeLine compares it with iCurrentDepth
         * to decide whether the pending prefix is emitted.
         */
        public int iLastWriteDepthDepth = 0;
        /**
         * Pending depth-change marks: one '+' per enterContext and one '-' per leaveContext since
         * the last written line.
         */
        private String strCurrentPrefix = "";
        /**
         * Maps each full name to its abbreviation; writeObject turns this map into the name table.
         */
        public Hashtable htNameReplacements = new Hashtable();
        /**
         * Next number passed to getNumberAsString; it starts at 1 and grows by one per distinct
         * name.
         */
        private int iNextReplacementID = 1;

        /**
         * Writes the abbreviated context name at the current depth, then opens a new level. The
         * '+' mark is not written now; it is prefixed to the next line.
         */
        public void enterContext(String strNewContext, Object theInstance)
                throws SerializationException, IOException {
            this.writeLine(getAbbreviatedName(strNewContext));
            iCurrentDepth++;
            strCurrentPrefix = strCurrentPrefix + "+";
        }

        public void enterContext(Class newClass, Object theInstance)
                throws IOException, SerializationException {
            this.enterContext(newClass.getName(), theInstance);
        }

        /**
         * Closes a level without writing anything; the '-' mark waits for the next line.
         */
        public void leaveContext() throws IOException {
            iCurrentDepth--;
            strCurrentPrefix = strCurrentPrefix + "-";
        }

        /**
         * Writes name=value with the name abbreviated; an empty name stays empty, giving lines
         * such as '=42'.
         */
        public void addValue(String strContext, String strValue)
                throws IOException {
            String strData = getAbbreviatedName(strContext);

            this.writeLine(strData + "=" + strValue);
        }

        /**
         * Marks are emitted only when the depth differs from that of the last written line, and
         * are cleared after every line. Starting at depth 0: enterContext(X) writes X's
         * abbreviation bare, addValue(f,1) writes '+' with f's abbreviation and '=1', and
         * addValue(g,2) gets no prefix. leaveContext then enterContext(Y) writes '-' with Y's
         * abbreviation. A balanced '+-' with nothing written between is discarded when the next
         * line lands at the same depth.
         */
        public void writeLine(String strLine) throws IOException {
            if (iLastWriteDepthDepth == iCurrentDepth) {
                sbMainOutput.append(strLine + "\n");
            } else {
                sbMainOutput.append(strCurrentPrefix + strLine + "\n");
            }

            iLastWriteDepthDepth = iCurrentDepth;
            strCurrentPrefix = "";
        }

        /**
         * Returns the abbreviation recorded for a name, assigning the next number the first time
         * it is seen. Within one context the same string always gets the same abbreviation,
         * whether it is used as a class name or a field name.
         */
        public synchronized String getAbbreviatedName(String strContext) {
            // Special case: for parsing reasons, empty strings must always remain empty strings
            if (strContext.length() == 0) {
                return strContext;
            }
            
            String result = (String) htNameReplacements.get(strContext);

            if (result == null) {
                result = Utilities.getNumberAsString(iNextReplacementID++);
                htNameReplacements.put(strContext, result);
            }
            return result;
        }
    }
}
