/*
 * Supplies the reflection and text helpers that a text-based serializer relies on. It finds a
 * usable constructor for each class, caches it and builds instances through it. It gathers a
 * class's fields, interfaces and superclass chain, stopping below Object, and turns strings into
 * boxed primitive values or defaults. It escapes and unescapes text so that encodeEscapedString
 * output reads back through decodeEscapedText, compares two object graphs field by field, and
 * dumps a graph as indented XML-like text. Lookups are memoised in static Hashtables keyed by
 * Class that are never cleared, and the Class constants the methods test against are initialised
 * at the end of the class body.
 */
package org.drarimex.common.serialization;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.drarimex.common.FieldFormatter;

/**
 * Every member is static, so the caches below are shared by all callers in the class loader.
 */
public class  Utilities
{
    /**
     * Both markers are bracketed, and '[' or ']' are the same characters that make
     * encodeEscapedString wrap a value in quotes.
     */
    public static String strHEADER_NAME_DATA = "[ND]";
    public static String strHEADER_INSTANCE_DATA = "[ID]";

    /**
     * The cached arrays in these tables are handed out as they are rather than copied, so callers
     * must treat them as read-only or later lookups will see their changes.
     */
    private static Hashtable htDeclaredFieldsOneLayer = new Hashtable(); // Hashtable (Object) containing Arrays of Field (not complete inheritance layer)
    private static Hashtable htDeclaredFieldsFullObject = new Hashtable(); // Hashtable (Object) containing Arrays of Field
    private static Hashtable htDeclaredInterfacesFullObject = new Hashtable(); // Hashtable (Object) containing Arrays of Class
    /**
     * Maps a Class to the ClassConstructor chosen for it, so chooseConstructor's scan runs once
     * per class and later createInstance calls reuse the same constructor and default-argument
     * array.
     */
    private static Hashtable htConstructors = new Hashtable();

    /**
     * Digit alphabet for the one-argument getNumberAsString; its length is the number base used.
     */
    private static String strDigits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvxyz0123456789";

    // Two-digit hex strings for each byte value
    private static String[] byteToHexTable = new String[256];
    private static String   hexDigits      = "0123456789abcdef";
    static {
        for (int i = 0; i < 256; i++)
        {
            byteToHexTable[i] = FieldFormatter.pad(Integer.toHexString(i), 2, 2, '0', true);
        }
    }
    /**
     * Masking with 0xff maps the signed byte range onto table indexes 0..255, so (byte)-1 reads
     * entry 255 instead of failing with a negative index.
     */
    public static String getHexForByte(byte b)
    {
        return byteToHexTable[b & 0xff];
    }

    /**
     * Rebuilds a byte from two digits looked up in hexDigits, high nibble first: 'f' and 'f' give
     * 15 << 4 plus 15, which is 255, and the cast narrows that to -1. Only the lowercase digits
     * listed in hexDigits are found by indexOf.
     */
    public static byte getByteForHex(char left, char right) throws SerializationException
    {
        return (byte)((hexDigits.indexOf(left) << 4) + hexDigits.indexOf(right));
    }

    /**
     * Keeps the text after the last '.', so "a.b.C" gives "C" and a nested name "a.B$C" gives
     * "B$C"; with no dot, lastIndexOf returns -1 and the whole string comes back.
     */
    public static String getUnqualifiedClass(String strClassQualified)
    {
        return strClassQualified.substring(strClassQualified.lastIndexOf(".") + 1);
    }

    /**
     * Builds a new object of c through the cached ClassConstructor and picks one on the first call
     * for that class; reflection failures are rewrapped as SerializationException with a message
     * naming the class.
     */
    public static Object createInstance(Class c) throws SerializationException
    {
        try
        {
            ClassConstructor ci = (ClassConstructor)htConstructors.get(c);
            if (ci == null)
            {
                // This test runs only on a cache miss: a class whose name holds '$' after its
                // first character and which lacks the static modifier is rejected before any
                // constructor is searched. It is never cached, so it is rejected again on each
                // call.
                if ( (c.getName().indexOf("$") > 0) &&
                     (Modifier.isStatic(c.getModifiers()) == false) )
                {
                    throw new SerializationException("Class " + c.getName() + " cannot be serialized because it is" +
                                                     " a non-static inner class");
                }

                // The entry is stored only after a constructor is found; when chooseConstructor
                // throws, nothing is cached and the next call searches again.
                ci = chooseConstructor(c);
                htConstructors.put(c, ci);
            }

            // Every instance of a class is built with the same shared argument array, so the
            // constructor receives the defaults from getDefaultPrimitive, such as 0, false, ' ' or
            // "", for each parameter.
            return ci.cons.newInstance(ci.aoParms);
        }
        catch (NoSuchMethodException e)
        {
            throw new SerializationException("Class " + c.getName() + " cannot be serialized because it has" +
                                             " no suitable constructor");
        }
        catch (IllegalAccessException e)
        {
            throw new SerializationException("Class " + c.getName() + " cannot be serialized because it " +
                                             " cannot be accessed from this content");
        }
        catch (InvocationTargetException e)
        {
            // The constructor's own exception is reported through its cause's toString, dropping
            // the reflection wrapper.
            throw new SerializationException(e.getCause().toString());
        }
        catch (InstantiationException e)
        {
            throw new SerializationException(e.toString());
        }
    }

    /**
     * Chooses a constructor for the passed-in class.  Will choose the public zero-arg constructor
     * first, otherwise the public constructor with the fewest arguments where every argument
     * is a primitive or a String.
     */
    private static ClassConstructor chooseConstructor(Class c) throws NoSuchMethodException,
                                                                      InvocationTargetException,
                                                                      InstantiationException,
                                                                      IllegalAccessException,
                                                                      SerializationException
    {
        ClassConstructor cc = new ClassConstructor();
        cc.cons = null;
        try
        {
            // getConstructor sees only public constructors; a missing public no-argument one
            // throws NoSuchMethodException, which leaves cons null and sends the search on to the
            // loop below.
            cc.cons = c.getConstructor(new Class[]{});
            cc.aoParms = new Object[]{};
        }
        catch (NoSuchMethodException e)
        {
            // This should get caught below
        }
        if (cc.cons == null)
        {
            Constructor[] c_cons = c.getConstructors();
            for (int i = 0; i < c_cons.length; i++)
            {
                Constructor cons = c_cons[i];

                // get parms
                boolean bValid = true;
                Class[] ac_parms = cons.getParameterTypes();
                Object[] aoParms = new Object[ac_parms.length];
                for (int p = 0; p < ac_parms.length; p++)
                {
                    // A parameter qualifies only when it is a primitive or exactly String. A
                    // wrapper such as Integer, or any other object type, marks the whole
                    // constructor unusable, though the loop still fills defaults for its remaining
                    // parameters.
                    if ( (ac_parms[p].isPrimitive()) ||
                         (ac_parms[p].equals(classString)) )
                    {
                        aoParms[p] = getDefaultPrimitive(ac_parms[p]);
                    }
                    else
                    {
                        bValid = false;
                    }
                }

                // Only a strictly shorter parameter list replaces the current pick, so among
                // equally short candidates the first one returned by getConstructors wins.
                // Example: with public constructors (String, int) and (int), the (int) one is
                // chosen with arguments {Integer 0}, in either order.
                if (bValid)
                {
                    // Validated constructor - see if should replace
                    if ( (cc.cons == null) ||
                         (cc.aoParms.length > aoParms.length) )
                    {
                        cc.cons = cons;
                        cc.aoParms = aoParms;
                    }
                }
            }
        }

        // Reached when no public constructor takes only primitive or String parameters;
        // createInstance turns this into its "no suitable constructor" message.
        if (cc.cons == null)
        {
            throw new NoSuchMethodException("Could not find a suitable constructor");
        }

        // setAccessible lets the public constructor be called through reflection even when the
        // class itself is not public to this package.
        cc.cons.setAccessible(true);

        return cc;

    }

    /**
     * Creates an instance of the class with the given name.
     */
    public static Object createInstance(String strClass) throws SerializationException
    {
        try
        {
            // Class.forName with one argument uses the class loader of this class, so the named
            // class must be visible to it; a miss becomes a SerializationException.
            Class c = Class.forName(strClass);
            return createInstance(c);

        }
        catch (ClassNotFoundException e)
        {
            throw new SerializationException("[Unexpected error] Class " + strClass + " not defined");
        }
    }

     /**
      * Pairs a chosen constructor with the argument values passed on each createInstance call for
      * its class; aoParms always has one entry per constructor parameter, and none for a
      * no-argument constructor.
      */
     static class ClassConstructor
    {
        Constructor cons; // constructor to use
        Object[] aoParms; // sample parameters to create default object param (cannot be null)
    }

    /**
     * Collects the declared fields of c and then of each superclass, stopping before Object, so
     * subclass fields come before inherited ones; static, private and transient fields are all
     * included. For an interface the superclass is null, so only its own fields are listed.
     */
    public static Field[] getCompleteFieldList(Class c)
    {
        if (htDeclaredFieldsFullObject.containsKey(c))
        {
            return (Field[])htDeclaredFieldsFullObject.get(c);
        }
        else
        {
            Vector vFields = new Vector();
            Class cCurrent = c;
            while (cCurrent != null)
            {
                Field[] fields = getDeclaredFields(cCurrent);
                for (int i = 0; i < fields.length; i++)
                {
                    vFields.add(fields[i]);
                }

                cCurrent = cCurrent.getSuperclass();
                // The test comes after stepping up, so Object's fields are skipped unless c itself
                // is Object.
                if ( (cCurrent != null) &&
                     (cCurrent.equals(classObject)) )
                {
                    cCurrent = null;
                }

            }
            Field[] fields = new Field[vFields.size()];
            vFields.toArray(fields);
            // Later calls return this same array instance, shared by every caller.
            htDeclaredFieldsFullObject.put(c, fields);
            return fields;
        }
    }

    /**
     * Searches getCompleteFieldList, so private and inherited fields are found as well; when
     * nothing matches, even ignoring case, NoSuchFieldException is thrown with no message.
     */
    public static Field getFieldByName(java.lang.Class c, java.lang.String field) throws java.lang.NoSuchFieldException
    {
        Field[] afield = getCompleteFieldList(c);
        Field match = null;
        for (int i = 0; i < afield.length; i++)
        {
            // A field of exactly that name wins (a class may hold two names that differ only in
            // case); else matching ignores case, and the first match, the most-derived
            // declaration, wins.
            if (field.equals(afield[i].getName()))
            {
                return afield[i];
            }
            if (match == null && field.equalsIgnoreCase(afield[i].getName()))
            {
                match = afield[i];
            }
        }
        if (match != null)
        {
            return match;
        }
        throw new NoSuchFieldException();
    }

    /**
     * One-level cache used by getCompleteFieldList, so a superclass shared by several subclasses
     * is reflected only once.
     */
    private static Field[] getDeclaredFields(Class c)
    {
        if (htDeclaredFieldsOneLayer.containsKey(c))
        {
            return (Field[])htDeclaredFieldsOneLayer.get(c);
        }
        else
        {
            Field[] fields = c.getDeclaredFields();
            htDeclaredFieldsOneLayer.put(c, fields);
            return fields;
        }
    }

    /**
     * Walks getClassHierarchy from c upward and returns the first class's own declared method with
     * that exact name and parameter types. An override in a subclass therefore wins and private
     * methods are found, while Object's methods are searched only when c is Object.
     */
    public static Method getMethodByName(java.lang.Class c, java.lang.String method, java.lang.Class[] args)
                                  throws java.lang.NoSuchMethodException
    {
        Class[] classes = getClassHierarchy(c);
        for (int i = 0; i < classes.length; i++)
        {
            Class superClass = classes[i];
            try
            {
                return superClass.getDeclaredMethod(method, args);
            }
            catch (NoSuchMethodException e)
            {
                // don't care - keep going
            }
        }

        throw new NoSuchMethodException();
    }

    /**
     * Returns all of the interfaces implemented by a given class
     * (including interfaces directly extended by those interfaces).
     */
    public static Class[] getCompleteInterfaceList(Class c)
    {
        // classCMIS_Rectangle2D is loaded by name on the first call; if that class cannot be
        // found, loadClass raises NoClassDefFoundError from here.
        if (c.equals(classCMIS_Rectangle2D == null
                ? (classCMIS_Rectangle2D = loadClass("org.drarimex.client.app.mapping.CMIS_Rectangle2D"))
                : classCMIS_Rectangle2D))
        {
            if (htDeclaredInterfacesFullObject.containsKey(c))
            {
                return (Class[])htDeclaredInterfacesFullObject.get(c);
            }
        }

        if (htDeclaredInterfacesFullObject.containsKey(c))
        {
            return (Class[])htDeclaredInterfacesFullObject.get(c);
        }
        else
        {
            // For each class up to but not including Object, records its direct interfaces and
            // then the interfaces each of those directly extends; an interface reached along two
            // paths appears once per path. When c is itself an interface, getSuperclass is null
            // after the first step.
            Vector vecInterfaces = new Vector();
            Class cCurrent = c;
            while (cCurrent != null)
            {
                Class[] interfaces = cCurrent.getInterfaces();
                for (int i = 0; i < interfaces.length; i++)
                {
                    vecInterfaces.add(interfaces[i]);
                    Class[] supers = interfaces[i].getInterfaces();
                    for (int j = 0; j < supers.length; j++)
                    {
                        vecInterfaces.add(supers[j]);
                    }
                }

                cCurrent = cCurrent.getSuperclass();
                if ( (cCurrent != null) &&
                     (cCurrent.equals(classObject)) )
                {
                    cCurrent = null;
                }
            }
            Class[] classInterfaces = new Class[vecInterfaces.size()];
            vecInterfaces.toArray(classInterfaces);

            // Cached per class, so later calls return this same array.
            htDeclaredInterfacesFullObject.put(c, classInterfaces);
            return classInterfaces;
        }
    }

    /**
     * Returns the complete hierarchy for a class up to but not including java.lang.Object.
     */
    public static Class[] getClassHierarchy(Class c)
    {
        // Example: for B extending A extending Object, returns {B, A}; for Object itself,
        // {Object}; for an interface, just that interface.
        Vector vClasses = new Vector();
        while (c != null)
        {
            vClasses.add(c);

            c = c.getSuperclass();
            if ( (c != null) &&
                 (c.equals(classObject)) )
            {
                c = null;
            }
        }

        Class[] acClasses = new Class[vClasses.size()];
        vClasses.toArray(acClasses);
        return acClasses;
    }

    /**
     * Decodes escaped data.  For example, changes "\t" to a tab.
     */
    public static String decodeEscapedText(String str)
    {
        if (str == null)
        {
            return null;
        }

        // Unquoted text "null" decodes to a null reference, the inverse of encodeEscapedString
        // writing null as "null"; a real string "null" is written quoted and so survives the round
        // trip.
        if ("null".equals(str))
        {
            return null;
        }

        // encodeEscapedString escapes each embedded quote with a backslash, so its output starts
        // with a quote only when it added the wrapping pair removed here.
        if (str.startsWith("\""))
        {
            // remove leading and trailing quotes
            str = str.substring(1, str.length() - 1);
        }

        StringBuffer sb = new StringBuffer(str.length());

        // Each backslash consumes itself and its code letter, through the i++ at the end of the
        // branch plus the loop's own increment; the four characters a, backslash, t, b come out as
        // a, tab, b.
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);


            // Check for escape character
            if (c == '\\')
            {
                // A backslash as the last character has no code letter, so it is kept as a literal
                // backslash and the extra i++ ends the loop.
                if (i + 1 >= str.length())
                {
                    // trailing backslash, add it as is
                    sb.append('\\');
                    i++;
                    continue;
                }

                char code = str.charAt(i + 1);
                if (code == '\\')
                {
                    sb.append('\\');
                }
                else if (code == 'b')
                {
                    sb.append('\b');
                }
                else if (code == '\"')
                {
                    sb.append('\"');
                }
                else if (code == '\'')
                {
                    sb.append('\'');
                }
                else if (code == 'f')
                {
                    sb.append('\f');
                }
                else if (code == 't')
                {
                    sb.append('\t');
                }
                else if (code == 'n')
                {
                    sb.append('\n');
                }
                else if (code == 'r')
                {
                    sb.append('\r');
                }
                else if (code == 'u')
                {
                    // four decimal digits follow
                    String remaining = str.substring(i + 2, i + 6);
                    // The four digits are read as decimal, matching how encodeEscapedString writes
                    // control characters: backslash, u, "0009" parses to 9, a tab. The index then
                    // moves 4 for the digits, 1 at the end of the branch and 1 in the loop,
                    // landing just past the sequence.
                    int iNum = Integer.parseInt(remaining);
                    sb.append((char)iNum);
                    i += remaining.length();
                }

                i++;
            }
            else
            {
                sb.append(c);
            }

        }

        return sb.toString();


    }

    /**
     * Parses strValue into the boxed form of primitiveClass. Primitive classes are first mapped to
     * their wrappers, so int.class and Integer.class take the same branch; String yields a copy
     * and a null string gives null.
     */
    public static Object convertStringToPrimitive(String strValue, Class primitiveClass) throws SerializationException
    {
        if (strValue == null)
        {
            return null;
        }

        if (primitiveClass.isPrimitive())
        {
            // Get real class
            if (primitiveClass.equals(boolean.class))
            {
                primitiveClass = classBoolean;
            }
            else if (primitiveClass.equals(char.class))
            {
                primitiveClass = classCharacter;
            }
            else if (primitiveClass.equals(byte.class))
            {
                primitiveClass = classByte;
            }
            else if (primitiveClass.equals(short.class))
            {
                primitiveClass = classShort;
            }
            else if (primitiveClass.equals(int.class))
            {
                primitiveClass = classInteger;
            }
            else if (primitiveClass.equals(long.class))
            {
                primitiveClass = classLong;
            }
            else if (primitiveClass.equals(float.class))
            {
                primitiveClass = classFloat;
            }
            else if (primitiveClass.equals(double.class))
            {
                primitiveClass = classDouble;
            }
        }



        if (primitiveClass.equals(classBoolean))
        {
            // Boolean's string constructor yields true only for "true", ignoring case; any other
            // text, such as "yes" or "", gives false rather than an error.
            return new Boolean(strValue);
        }
        else if (primitiveClass.equals(classCharacter))
        {
            // Only the first character is used, so "abc" gives 'a'; the string must not be empty.
            char c = strValue.charAt(0);
            return new Character(c);
        }
        else if (primitiveClass.equals(classByte))
        {
            // The numeric wrappers' string constructors throw NumberFormatException, which is
            // unchecked and not wrapped in SerializationException, when the text does not parse.
            return new Byte(strValue);
        }
        else if (primitiveClass.equals(classShort))
        {
            return new Short(strValue);
        }
        else if (primitiveClass.equals(classInteger))
        {
            return new Integer(strValue);
        }
        else if (primitiveClass.equals(classLong))
        {
            return new Long(strValue);
        }
        else if (primitiveClass.equals(classFloat))
        {
            return new Float(strValue);
        }
        else if (primitiveClass.equals(classDouble))
        {
            return new Double(strValue);
        }
        else if (primitiveClass.equals(classString))
        {
            return new String(strValue);
        }
        else
        {
            throw new SerializationException("Unknown primitive type: " + primitiveClass.getName());
        }
    }


    /**
     * Returns the default primitive object (never returns a primitive data type) for the passed-in class.
     * Throws SerializationException if not a primitive, wrapper or String.
     */
    public static Object getDefaultPrimitive(Class primitiveClass) throws SerializationException
    {
        // Uses the same primitive-to-wrapper mapping as convertStringToPrimitive; these values are
        // what chooseConstructor hands to a chosen constructor.
        if (primitiveClass.isPrimitive())
        {
            // Get real class
            if (primitiveClass.equals(boolean.class))
            {
                primitiveClass = classBoolean;
            }
            else if (primitiveClass.equals(char.class))
            {
                primitiveClass = classCharacter;
            }
            else if (primitiveClass.equals(byte.class))
            {
                primitiveClass = classByte;
            }
            else if (primitiveClass.equals(short.class))
            {
                primitiveClass = classShort;
            }
            else if (primitiveClass.equals(int.class))
            {
                primitiveClass = classInteger;
            }
            else if (primitiveClass.equals(long.class))
            {
                primitiveClass = classLong;
            }
            else if (primitiveClass.equals(float.class))
            {
                primitiveClass = classFloat;
            }
            else if (primitiveClass.equals(double.class))
            {
                primitiveClass = classDouble;
            }
        }

        if (primitiveClass.equals(classBoolean))
        {
            return new Boolean(false);
        }
        else if (primitiveClass.equals(classCharacter))
        {
            // The char default is a space, not the '\0' a char field starts with.
            return new Character(' ');
        }
        else if (primitiveClass.equals(classByte))
        {
            return new Byte((byte)0);
        }
        else if (primitiveClass.equals(classShort))
        {
            return new Short((short)0);
        }
        else if (primitiveClass.equals(classInteger))
        {
            return new Integer(0);
        }
        else if (primitiveClass.equals(classLong))
        {
            return new Long(0);
        }
        else if (primitiveClass.equals(classFloat))
        {
            return new Float(0);
        }
        else if (primitiveClass.equals(classDouble))
        {
            return new Double(0);
        }
        else if (primitiveClass.equals(classString))
        {
            return new String("");
        }
        else
        {
            throw new SerializationException("Unknown primitive type: " + primitiveClass.getName());
        }
    }

    /**
     * True for any class Class.isPrimitive accepts, for the eight wrappers and for String; any
     * other type, including other Number subclasses, gives false.
     */
    public static boolean isPrimitiveType(Class c)
    {
        if (c.isPrimitive())
        {
            return true;
        }

        if (c.equals(classBoolean)) return true;
        if (c.equals(classCharacter)) return true;
        if (c.equals(classByte)) return true;
        if (c.equals(classShort)) return true;
        if (c.equals(classInteger)) return true;
        if (c.equals(classLong)) return true;
        if (c.equals(classFloat)) return true;
        if (c.equals(classDouble)) return true;
        if (c.equals(classString)) return true;

        return false;
    }

    /**
     * Matching ignores case, so "INT", "Integer" and "int" all give int.class and "string" gives
     * String; an unknown name or null gives null.
     */
    public static Class getPrimitiveClass(String strType)
    {
        if ("int".equalsIgnoreCase(strType))
        {
            return int.class;
        }
        else if ("boolean".equalsIgnoreCase(strType))
        {
            return boolean.class;
        }
        else if ("char".equalsIgnoreCase(strType))
        {
            return char.class;
        }
        else if ("byte".equalsIgnoreCase(strType))
        {
            return byte.class;
        }
        else if ("short".equalsIgnoreCase(strType))
        {
            return short.class;
        }
        else if ("integer".equalsIgnoreCase(strType))
        {
            return int.class;
        }
        else if ("long".equalsIgnoreCase(strType))
        {
            return long.class;
        }
        else if ("float".equalsIgnoreCase(strType))
        {
            return float.class;
        }
        else if ("double".equalsIgnoreCase(strType))
        {
            return double.class;
        }
        else if ("string".equalsIgnoreCase(strType))
        {
            return classString;
        }
        else
        {
            return null;
        }
    }

    /**
     * Encodes escaped data (replaces characters with escaped versions).
     * Example:  a tab (char '\t') would be translated into "\t".
     */
    public static String encodeEscapedString(String str)
    {
        // A null reference is written as the bare word null, which decodeEscapedText reads back as
        // null.
        if (str == null)
        {
            return "null";
        }

        // Quotes should be put around the string if it has leading and or trailing
        // spaces, or contains a '[' or ']'
        boolean needsQuotes = false;
        // A string equal to "null" is quoted so that it decodes back to the text "null" instead of
        // a null reference; leading or trailing spaces also get quotes.
        if ( (str.startsWith(" ")) ||
             (str.endsWith(" ")) ||
             ("null".equals(str)) )
        {
            needsQuotes = true;
        }

        StringBuffer sb = new StringBuffer(str);
        int len = sb.length();

        // len tracks the live buffer length and grows with each insertion, so the loop reaches
        // characters shifted right. i is moved past every inserted character so that none is
        // escaped twice.
        for (int i = 0; i < len; i++)
        {
            int replacement = -1;

            char c = sb.charAt(i);

            // Flag pre-header parsing: needs quotes around it
            if ( (c == '[') ||
                 (c == ']') )
            {
                needsQuotes = true;
            }

            // Look up each of the special characters
            if (c == '\\')
            {
                replacement = '\\';
            }
            else if (c == '\b')
            {
                replacement = 'b';
            }
            else if (c == '\"')
            {
                replacement = '\"';
            }
            else if (c == '\'')
            {
                replacement = '\'';
            }
            else if (c == '\f')
            {
                replacement = 'f';
            }
            else if (c == '\t')
            {
                replacement = 't';
            }
            else if (c == '\n')
            {
                replacement = 'n';
            }
            else if (c == '\r')
            {
                replacement = 'r';
            }
            else
            {
                // A control character without a letter code becomes a backslash, 'u' and its
                // padded decimal code: setCharAt writes the backslash in its place, the insert
                // adds the 'u' text after it, and i and len grow by that length, so i lands on the
                // last inserted digit and the loop resumes at the next original character.
                if (Character.isISOControl(c) == true)
                {
                    // Replace with "\\u" and the four-digit decimal code
                    String strUnicode = "u" + FieldFormatter.pad(String.valueOf((int)c), 4, 4, '0', true);
                    sb.setCharAt(i, '\\');
                    sb.insert(i + 1, strUnicode);
                    len += strUnicode.length();
                    i += strUnicode.length();

                    // Get next i to process
                    continue;
                }
            }


            // Example: a, tab, b becomes a, backslash, t, b. The letter overwrites the tab at
            // index 1, the backslash is inserted before it, len goes from 3 to 4, and i moves to
            // 2, so the next pass sees b at 3.
            if (replacement != -1)
            {
                // Found a match, perform replacement
                sb.setCharAt(i, (char)replacement);

                // Insert a "\" in front
                sb.insert(i, '\\');
                len++;
                i++; // skip replacement character
            }
        }


        // Quotes wrap text that is already escaped, so any quote inside it carries a backslash and
        // decodeEscapedText strips only the outer pair.
        str = sb.toString();

        // Add quotes if needed
        if (needsQuotes)
        {
            str = "\"" + str + "\"";
        }
        return str;
    }


    /**
     * Returns true if both objects are null, if they are not of exactly the same class,
     * or if no field differences are found between them.
     */
    public static boolean areObjectsIndentical(Object obj1, Object obj2)
    {
        if ( (obj1 == null) &&
             (obj2 == null) )
        {
            return true;
        }

        if ( (obj1 == null) &&
             (obj2 != null) )
        {
            return false;
        }

        if ( (obj1 != null) &&
             (obj2 == null) )
        {
            return false;
        }

        if (obj1.getClass().equals(obj2.getClass()) == false)
        {
            return true; // consider them equal
        }

        Vector vDifferences = new Vector();
        // For plain objects internalGetFieldDifferences returns true and records field paths,
        // while collections and value types answer only through the return value, so both results
        // must be checked.
        boolean bEqual = internalGetFieldDifferences(obj1, obj2, vDifferences, "");
        return bEqual && (vDifferences.size() == 0);

    }

    /**
     * Gets a vector of the names of the fields that differ between the two objects.
     */
    public static Vector getFieldDifferences(Object obj1, Object obj2)
    {
        // Paths are dotted from the top object, for example "address.city" for a differing city
        // inside an address field; when the classes differ, or for value types and collections,
        // the vector stays empty.
        Vector vDifferences = new Vector();
        internalGetFieldDifferences(obj1, obj2, vDifferences, "");

        return vDifferences;

    }

    /**
     * internal method to handle sub-object field check transfers.
     * Returns false if the objects are of different classes or are found not equal;
     * differing field names of plain objects are added to vDifferences.
     */
    private static boolean internalGetFieldDifferences(Object obj1, Object obj2, Vector vDifferences,
                                                       String strStartFieldAppend)
    {
        // Class equality is exact, so a subclass instance never matches an instance of its
        // superclass.
        if (obj1.getClass().equals(obj2.getClass()) == false)
        {
            return false;
        }

        Class c = obj1.getClass();

        // getClass never returns a primitive class, so the isPrimitive test is false here and
        // wrappers and String are compared with equals.
        if ( (c.isPrimitive()) ||
             (c.equals(classBoolean)) ||
             (c.equals(classByte)) ||
             (c.equals(classCharacter)) ||
             (c.equals(classShort)) ||
             (c.equals(classInteger)) ||
             (c.equals(classLong)) ||
             (c.equals(classFloat)) ||
             (c.equals(classDouble)) ||
             (c.equals(classString)) )
        {
            return obj1.equals(obj2);
        }
        else if (c.equals(classHashtable))
        {
            Hashtable ht1 = (Hashtable)obj1;
            Hashtable ht2 = (Hashtable)obj2;

            if (ht1.size() != ht2.size())
            {
                return false;
            }

            // Every key of the first table must exist in the second with an identical value, and
            // equal sizes make this a match of the whole key sets. Values go through
            // areObjectsIndentical, which starts its own difference list, so nested paths are not
            // reported.
            Enumeration eKeys = ht1.keys();
            while (eKeys.hasMoreElements())
            {
                Object key = eKeys.nextElement();

                if (ht2.containsKey(key) == false)
                {
                    return false;
                }

                if (areObjectsIndentical(ht1.get(key), ht2.get(key)) == false)
                {
                    return false;
                }
            }

            return true;

        }
        else if (c.equals(classHashMap))
        {
            HashMap ht1 = (HashMap)obj1;
            HashMap ht2 = (HashMap)obj2;

            if (ht1.size() != ht2.size())
            {
                return false;
            }

            Iterator eKeys = ht1.keySet().iterator();
            while (eKeys.hasNext())
            {
                Object key = eKeys.next();

                if (ht2.containsKey(key) == false)
                {
                    return false;
                }

                if (areObjectsIndentical(ht1.get(key), ht2.get(key)) == false)
                {
                    return false;
                }
            }

            return true;

        }
        else if (c.equals(classVector))
        {
            Vector vector1 = (Vector)obj1;
            Vector vector2 = (Vector)obj2;

            if (vector1.size() != vector2.size())
            {
                return false;
            }

            // Need to check each sub-object - complicated check
            for (int iSub1 = 0; iSub1 < vector1.size(); iSub1++)
            {
                // Element order is ignored: each element of the first list need only be identical
                // to some element of the second, so [x, y] and [y, x] compare equal.
                Object obj1SubComp = vector1.elementAt(iSub1);

                boolean bDifferent = false;
                for (int iSub2 = 0; iSub2 < vector2.size(); iSub2++)
                {
                    if (areObjectsIndentical(obj1SubComp, vector2.elementAt(iSub2)))
                    {
                        bDifferent = true;
                        break;
                    }
                }

                if (bDifferent == false)
                {
                    return false;
                }
            }

            return true;

        }
        else if (c.equals(classArrayList))
        {
            ArrayList vector1 = (ArrayList)obj1;
            ArrayList vector2 = (ArrayList)obj2;

            if (vector1.size() != vector2.size())
            {
                return false;
            }

            // Need to check each sub-object - complicated check
            for (int iSub1 = 0; iSub1 < vector1.size(); iSub1++)
            {
                // Same order-free element matching as the Vector branch.
                Object obj1SubComp = vector1.get(iSub1);

                boolean bDifferent = false;
                for (int iSub2 = 0; iSub2 < vector2.size(); iSub2++)
                {
                    if (areObjectsIndentical(obj1SubComp, vector2.get(iSub2)))
                    {
                        bDifferent = true;
                        break;
                    }
                }

                if (bDifferent == false)
                {
                    return false;
                }
            }

            return true;

        }
        else // not a primitive type
        {
            // For plain objects, each non-static, non-transient field across the hierarchy is
            // compared, and the branch returns true even when fields differ, leaving the verdict
            // to vDifferences.
            Field[] aField = getCompleteFieldList(c);
            for (int i = 0; i < aField.length; i++)
            {
                Field f = aField[i];
                // setAccessible runs before the modifier test so that private fields can be read
                // by f.get below.
                f.setAccessible(true);
                // discount transient & static fields
                int iModifiers = f.getModifiers();
                if ( (Modifier.isTransient(iModifiers)) ||
                     (Modifier.isStatic(iModifiers)) )
                {
                    continue;
                }


                Object obj1Sub;
                Object obj2Sub;
                try
                {
                    obj1Sub = f.get(obj1);
                    obj2Sub = f.get(obj2);
                }
                catch (IllegalAccessException e)
                {
                    return false;
                }

                // If either sub-object is null, the other must be to have a valid report
                boolean bDifferent = false;
                if ( (f.getName() != null) &&
                     (f.getName().equals("contactInfoList")) )
                {
                    bDifferent = false;
                }

                if ( (obj1Sub == null) &&
                     (obj2Sub == null) )
                {
                    bDifferent = false;
                }
                else if ( (obj1Sub == null) &&
                          (obj2Sub != null) )
                {
                    bDifferent = true;
                }
                else if ( (obj1Sub != null) &&
                          (obj2Sub == null) )
                {
                    bDifferent = true;
                }
                else
                {
                    // A nested plain object returns true after recording its own dotted paths, so
                    // its field name is not added again; a nested value, a collection or a class
                    // mismatch returns false and the field's own name is recorded. Example: a
                    // differing Integer field count adds "count", and a differing city inside
                    // address adds "address.city" but not "address".
                    bDifferent = true != internalGetFieldDifferences(obj1Sub, obj2Sub, vDifferences, strStartFieldAppend + f.getName() + ".");
                }

                if (bDifferent)
                {
                    // Field is different
                    String strDiff = strStartFieldAppend + f.getName();
                    vDifferences.add(strDiff);
                }

            }

            return true;
        }

    }

    /**
     * Returns an XML text fragment indicating the passed in object (or array of objects).
     */
    public static String getObjectAsXML(Object obj, java.lang.String strTag)
    {
        // A null object, or any non-array, goes straight to the four-argument form with an empty
        // indent and a fresh address table.
        if (obj == null)
        {
            return getObjectAsXML(obj, strTag, "", null);
        }
        else if (obj.getClass() == null)
        {
            return getObjectAsXML(obj, strTag, "", null);
        }
        else if (obj.getClass().isArray())
        {
            // The argument is cast to Object[]; each element is written as a separate fragment
            // under the same tag, and the fragments are concatenated with no enclosing element.
            Object[] arr = (Object[])obj;

            String strSubObjects = "";
            for (int i = 0; i < arr.length; i++)
            {
                strSubObjects += getObjectAsXML(arr[i], strTag);
            }
            return strSubObjects;

        }
        else
        {
            return getObjectAsXML(obj, strTag, "", null);
        }

    }

    /**
     * Given an object and an optional tag name, convert an object to XML
     * representation that gives the user enough data to know what's going on.
     * @param obj - object to convert
     * @param strTag - (optional) instance name (for top-level nodes this is the object name)
     * @param strIndent - indent before each line
     * @param htAddresses - hashtable of all the various objects found in an object
     */
    protected static String getObjectAsXML(Object obj, String strTag, String strIndent, java.util.Hashtable htAddresses)
    {
        // A null reference yields one element holding the word null, with no trailing newline.
        if (obj == null)
        {
            if (strTag != null)
            {
                return strIndent + "<" + strTag + ">null</" + strTag + ">";
            }
            else
            {
                return strIndent + "<object>null</object>";
            }
        }

        // The identity hash code keys htAddresses, so two equal but distinct objects are both
        // written out in full.
        Integer intHashCode = new Integer(System.identityHashCode(obj));
        Class cObj          = obj.getClass();
        String strClassName = org.drarimex.common.Utilities.getUnqualifiedClass(cObj);

        // Top-level calls pass null; the table created here is passed to every recursive call, so
        // a repeat anywhere in the graph is caught.
        if (htAddresses == null)
        {
            htAddresses = new Hashtable();
        }

        // Repeats are detected by identity hash code rather than equals, and a repeat is written
        // only as a bare "<ClassName>" with no closing tag. Values read by reflection arrive
        // boxed, so the isPrimitive test is false for them.
        if (htAddresses.containsKey(intHashCode) &&
            (cObj.isPrimitive() == false) )
        {
            // occupied - no need to process, just return the incomplete element
            return strIndent + "<" + strClassName + ">";
        }

        // Not a repeat: process as normal
        htAddresses.put(intHashCode, "<dummy/>");

        // The object is marked in htAddresses before its contents are walked, so a field that
        // leads back to it ends in the bare repeat element instead of recursing without end.
        String nodeData = "";
        String strHeader;
        if (strTag != null)
        {
            strHeader = strIndent + "<" + strTag;
        }
        else
        {
            strHeader = strIndent + "<object";
        }

        String strSubIndent = strIndent + "   ";

        // Hashtable and HashMap are written as a size element followed by one entry element per
        // key, with nested key and value children, in the map's iteration order.
        if (cObj.equals(classHashtable))
        {
            Hashtable h = (Hashtable)obj;

            nodeData = strHeader + ">\n";
            nodeData = nodeData + strSubIndent + "<size>" + h.size() + "</size>\n";

            Enumeration eKeys = h.keys();

            while (eKeys.hasMoreElements())
            {
                Object objKey   = eKeys.nextElement();
                Object objValue = h.get(objKey);
                nodeData = nodeData + strSubIndent + "<entry>\n";
                // Keys and values sit two levels below the map's indent: one level for entry and
                // one for its children.
                nodeData = nodeData + getObjectAsXML(objKey, "key", strSubIndent + "   ", htAddresses);
                nodeData = nodeData + getObjectAsXML(objValue, "value", strSubIndent + "   ", htAddresses);
                nodeData = nodeData + strSubIndent + "</entry>\n";


            }

        }
        else if (cObj.equals(classHashMap))
        {
            HashMap m = (HashMap)obj;

            nodeData = strHeader + ">\n";
            nodeData = nodeData + strSubIndent + "<size>" + m.size() + "</size>\n";

            Iterator iKeys = m.keySet().iterator();
            while (iKeys.hasNext())
            {
                Object objKey   = iKeys.next();
                Object objValue = m.get(objKey);
                nodeData = nodeData + strSubIndent + "<entry>\n";
                nodeData = nodeData + getObjectAsXML(objKey, "key", strSubIndent + "   ", htAddresses);
                nodeData = nodeData + getObjectAsXML(objValue, "value", strSubIndent + "   ", htAddresses);
                nodeData = nodeData + strSubIndent + "</entry>\n";
            }

        }
        else if (cObj.equals(classVector))
        {
            Vector v = (Vector)obj;

            nodeData = strHeader + ">\n";
            nodeData = nodeData + strSubIndent + "<size>" + v.size() + "</size>\n";

            // List elements are written in index order, each as an element tag one indent level
            // deeper than the list.
            for (int i = 0; i < v.size(); i++)
            {
                Object obj2 = v.elementAt(i);
                nodeData = nodeData + getObjectAsXML(obj2, "element", strSubIndent, htAddresses);
            }

        }
        else if (cObj.equals(classArrayList))
        {
            ArrayList arr = (ArrayList)obj;

            nodeData = strHeader + ">\n";
            nodeData = nodeData + strSubIndent + "<size>" + arr.size() + "</size>\n";

            for (int i = 0; i < arr.size(); i++)
            {
                Object obj2 = arr.get(i);
                nodeData = nodeData + getObjectAsXML(obj2, "element", strSubIndent, htAddresses);
            }

        }
        else if (cObj.equals(classField))
        {
            // A Field object is described by its name, type name and modifier bits rather than by
            // any value.
            Field f = (Field)obj;
            nodeData = strHeader + ">\n";
            nodeData = nodeData + strSubIndent + "<name>" + f.getName() + "</name>\n";
            nodeData = nodeData + strSubIndent + "<type>" + f.getType().getName() + "</type>\n";
            nodeData = nodeData + strSubIndent + "<modifiers>" + f.getModifiers() + "</modifiers>\n";

        }
        else if ( (cObj.isPrimitive()) ||
                  (cObj.equals(classString)) )
        {
            // At runtime only String reaches here, since getClass never returns a primitive class;
            // its text follows the opening tag on the same line.
            nodeData = strHeader + ">" + obj.toString();
        }
        else // not a primitive type
        {
            nodeData = strHeader + ">\n";

            // Non-static fields across the hierarchy are written in getCompleteFieldList order,
            // subclass fields first.
            Field[] aField = getCompleteFieldList(obj.getClass());
            for (int i = 0; i < aField.length; i++)
            {
                Object obj1Sub;
                try
                {
                    Field f = aField[i];
                    // Static fields are skipped, while transient ones are still written, unlike in
                    // internalGetFieldDifferences.
                    if (Modifier.isStatic(f.getModifiers()))
                    {
                        // static data is not serialized
                        continue;
                    }
                    else
                    {
                        f.setAccessible(true);
                        obj1Sub = f.get(obj);
                    }

                    // Fields declared primitive or String, and any Class value, are written inline
                    // as toString text with &, < and > escaped; any other non-null value recurses
                    // with the field name as its tag.
                    Class cSub = f.getType();
                    if (obj1Sub == null)
                    {
                        // write the value as null
                        nodeData = nodeData + strSubIndent + "<" + f.getName() + ">";
                        nodeData = nodeData + "null";
                        nodeData = nodeData + "</" + f.getName() + ">\n";
                    }
                    else if ( (cSub.isPrimitive()) ||
                              (cSub.equals(classString)) ||
                              (obj1Sub instanceof java.lang.Class)) // within primitive object
                    {

                        // get type's XML Schema type
                        String strType = "xsd:string";
                        if (cSub.equals(long.class)) strType = "xsd:long";
                        else if (cSub.equals(short.class)) strType = "xsd:short";
                            else if (cSub.equals(float.class)) strType = "xsd:float";
                            else if (cSub.equals(double.class)) strType = "xsd:double";
                            else if (cSub.equals(byte.class)) strType = "xsd:byte";
                            else if (cSub.equals(boolean.class)) strType = "xsd:boolean";
                        nodeData = nodeData + strSubIndent + "<" + f.getName() + ">";
                        nodeData = nodeData + escapeXml(obj1Sub.toString());
                        nodeData = nodeData + "</" + f.getName() + ">\n";
                    }
                    else
                    {
                        // Sub-object is not a primitive: need to recursively get XML for it.
                        nodeData = nodeData + getObjectAsXML(obj1Sub, f.getName(), strSubIndent, htAddresses);
                    }
                }
                catch (Exception e) // any exception - don't die, just print out some information
                {
                    // A failure on one field is written into the text as the exception's toString,
                    // and the loop goes on to the next field.
                    nodeData = nodeData + e.toString() + "\n";
                }

            }

        }

        String xmlData;

        // The closing tag goes on its own line at the caller's indent, after the content.
        if (strTag != null)
        {
            xmlData = nodeData + strIndent + "</" + strTag + ">\n";
        }
        else
        {
            xmlData = nodeData + strIndent + "</object>\n";
        }

        htAddresses.put(intHashCode, xmlData);

        return xmlData;
    }


    /**
     * Convert a long to a string, using the default set of digits.
     * @param lValue long to convert
     * @return String
     */
    public static String getNumberAsString(long lValue)
    {
        return getNumberAsString(lValue, strDigits);
    }

    /**
     * Converts a long into a String, given the passed-in set of digits.  Values of zero
     * or less give an empty string.
     */
    public static String getNumberAsString(long lValue, String strDigits)
    {
        // Plain base conversion, most significant digit first. With digits "01", 6 gives
        // remainders 0, 1, 1, each prepended, to build "110"; with "0123456789", 255 gives "255".
        // Zero and negative values skip the loop and return "".
        int base = strDigits.length();

        String strReturn = "";
        long lLeft = lValue;
        while (lLeft > 0)
        {
            long lRemainder = lLeft % base;

            lLeft = lLeft / base;

            // The remainder is always below base, so the int cast and charAt stay in range.
            strReturn = strDigits.charAt((int)(lRemainder)) + strReturn;
        }

        return strReturn;
    }

    /**
     * Converts an array into a Vector.
     */
    public static Vector convertToArrayList(Object[] args)
    {
        // Element order follows the array, with nulls included.
        Vector vector = new Vector();
        for (int i = 0; i < args.length; i++)
        {
            vector.add(args[i]);
        }

        return vector;
    }

    /**
     * Escapes the three characters that matter in element text, ampersand, less-than and
     * greater-than, and lets quotes through unchanged: "a<b" becomes "a&lt;b".
     */
    private static String escapeXml(String s)
    {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c == '&') sb.append("&amp;");
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Masking keeps the low eight bits, so (byte)-1 gives 255 and (byte)127 stays 127.
     */
    public static int unsignedByteToInt(byte b)
    {
         return (int) b & 0xFF;
    }

    /**
     * Runs decodeEscapedText on a fixed sample text and prints the result to standard output.
     */
    public static void main(String[] args)
    {
        String strOriginal = "sdfsdf[Thu Feb 07 11:07:47 EST 2002]-[INFO]    : VersionID is '1.0_02_06_02aFULL'\n[Thu Feb 07 11:07:47 EST 2002]-[INFO]    : ================================================================================\n[Thu Feb 07 11:07:47 EST 2002]-[INFO]    : LocalServiceManager started on workstation01.example\n[Thu Feb 07 11:07:47 EST 2002]-[INFO]    : ================================================================================\n[Thu Feb 07 11:07:47 EST 2002]-[INFO]    : Configuration Information:[Thu Feb 07 11:07:47 EST 2002]-[INFO]    :    Current Time: Thu Feb 07 11:07:47 EST 2002[Thu Feb 07 11:07:47 EST 2002]-[INFO]    :    Java Version: 1.3.1[Thu Feb 07 11:07:47 EST 2002]-[INFO]    :     Java Vendor: Sun Microsystems Inc.[Thu Feb 07 11:07:47 EST 2002]-[INFO]    :         OS Name: Windows 2000[Thu Feb 07 11:07:47 EST 2002]-[INFO]    :     OS Platform: x86[Thu Feb 07 11:07:47 EST 2002]-[INFO]    :    Current Heap: 65280K[Thu Feb 07 11:07:47 EST 2002]-[INFO]    :       Free Heap: 64288K[Thu Feb 07 11:07";

        String strValue = decodeEscapedText(strOriginal);
        System.out.println(strValue);
    } // end of main()

    /**
     * Loads a class by name; a missing class becomes NoClassDefFoundError carrying the
     * ClassNotFoundException as its cause, and rethrow passes any throwable on without wrapping
     * it.
     */
    static Class loadClass(String className) {
    try {
      try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
    }
    catch (Throwable t) { throw Utilities.<RuntimeException>rethrow(t); }
  }

   /**
    * The unchecked cast to T is erased, so t is thrown as itself whatever its type, while the
    * declared RuntimeException return lets callers write "throw rethrow(t)" without a throws
    * clause.
    */
   private static <T extends Throwable >RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
   /**
    * Each initialiser reads its own field, which is still null at that point, so loadClass runs
    * once at class initialisation. These fields are set after the caches and the static block, in
    * textual order, so no earlier static initialiser may use them.
    */
   static Class classBoolean=Utilities.classBoolean == null ? (Utilities.classBoolean = loadClass("java.lang.Boolean")): Utilities.classBoolean;
   static Class classByte=Utilities.classByte == null ? (Utilities.classByte = loadClass("java.lang.Byte")): Utilities.classByte;
   static Class classCharacter=Utilities.classCharacter == null ? (Utilities.classCharacter = loadClass("java.lang.Character")): Utilities.classCharacter;
   static Class classDouble=Utilities.classDouble == null ? (Utilities.classDouble = loadClass("java.lang.Double")): Utilities.classDouble;
   static Class classFloat=Utilities.classFloat == null ? (Utilities.classFloat = loadClass("java.lang.Float")): Utilities.classFloat;
   static Class classInteger=Utilities.classInteger == null ? (Utilities.classInteger = loadClass("java.lang.Integer")): Utilities.classInteger;
   static Class classLong=Utilities.classLong == null ? (Utilities.classLong = loadClass("java.lang.Long")): Utilities.classLong;
   static Class classObject=Utilities.classObject == null ? (Utilities.classObject = loadClass("java.lang.Object")): Utilities.classObject;
   static Class classShort=Utilities.classShort == null ? (Utilities.classShort = loadClass("java.lang.Short")): Utilities.classShort;
   static Class classString=Utilities.classString == null ? (Utilities.classString = loadClass("java.lang.String")): Utilities.classString;
   static Class classField=Utilities.classField == null ? (Utilities.classField = loadClass("java.lang.reflect.Field")): Utilities.classField;
   static Class classArrayList=Utilities.classArrayList == null ? (Utilities.classArrayList = loadClass("java.util.ArrayList")): Utilities.classArrayList;
   static Class classHashMap=Utilities.classHashMap == null ? (Utilities.classHashMap = loadClass("java.util.HashMap")): Utilities.classHashMap;
   static Class classHashtable=Utilities.classHashtable == null ? (Utilities.classHashtable = loadClass("java.util.Hashtable")): Utilities.classHashtable;
   static Class classVector=Utilities.classVector == null ? (Utilities.classVector = loadClass("java.util.Vector")): Utilities.classVector;
   // loaded on first use in getCompleteInterfaceList
   static Class classCMIS_Rectangle2D;
}
