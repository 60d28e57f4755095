package org.drarimex.common.serialization.neutral;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.drarimex.common.serialization.SerializationException;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.common.serialization.Utilities;

/**
 * This class can be used to deserialize an object written by using the Neutral
 * Serialization format. It uses java reflection to create new objects in exactly
 * the same state as they were on the encoding side using the TextObjectOutputStream.
 * The main purpose for this is to allow the serialized data to potentially be shared
 * using another language.
 */
public class TextObjectInputStream extends InputStream {

    /**
     * This is the main constructor for the object which takes an InputStream in
     * which to read from.
     * @throws IOException Thrown when the inner stream does not support mark().
     */
    public TextObjectInputStream(InputStream s) throws IOException {
        if(!s.markSupported()) {
            throw new IOException("Inner stream is required to support the mark() function but does not");
        }

        innerStream = s;
    }

    /**
     * This method should not be used as it only reads one byte at a time.
     * @throws IOException Thrown when there is a problem reading from the inner stream.
     */
    public int read() throws IOException {
        return innerStream.read();
    }

    /**
     * This method will read one object from the input stream.
     * @param ignoreMissingFields If true SerializationException will not be thrown when
     * there is a field that is in the serialized object but not in the class as defined
     * on this system.
     * @throws java.io.IOException Thrown if there was a problem reading from the inner stream.
     * @throws SerializationException Thrown if the data in the stream is not in a proper
     * (or understandable) format.
     */
    public Object readObject(boolean ignoreMissingFields) throws IOException, SerializationException {
        BufferedReader stream = new BufferedReader(new InputStreamReader(innerStream));

        // Read and check the header (to make sure we are a version we can understand).
        String s = stream.readLine();
        if(!Utilities.strHEADER_NAME_DATA.equals(s)) {
            throw new SerializationException("Data format is incorrect: name data header expected");
        }

        // Ok, it looks like we're a readable version, read in all of the name data.
        Hashtable names = new Hashtable();
        while(true) {
            s = stream.readLine();
            if(Utilities.strHEADER_INSTANCE_DATA.equals(s)) {
                // Hey, we're done.
                break;
            }

            int iIndex = s.indexOf("=");
            if(iIndex < 0) {
                throw new SerializationException("Data format is incorrect: name data format incorrect");
            }

            String strActualTypeName = s.substring(0, iIndex);
            String strTransformedTypeName = s.substring(iIndex + 1);
            names.put(strActualTypeName, strTransformedTypeName);
        }

        if(names.contains("*array*")) {
            // It's an array.
            String strArrayType = stream.readLine();
            int iIndex = strArrayType.indexOf("=");
            if(iIndex > 0) {
                strArrayType = strArrayType.substring(iIndex + 1);
            }

            return decodeArray(stream, names, ignoreMissingFields, strArrayType);
        }
        else {
            // Ok, we have an actual object (hopefully).
            return decodeInstance(stream, names, ignoreMissingFields);
        }

    }

    /**
     * This method reads a name/value line, translates the name using the name data
     * (the original name is kept if there is no translation), checks that it is the
     * expected name and converts the value to the given class.
     */
    private Object getValue(BufferedReader stream, Hashtable names, String strExpectedType, Class cls)
        throws SerializationException, IOException
    {
        StructuredLine line = getStructuredLine(stream);
        String strName;
        String strValue;
        int iIndex =  line.strLineText.indexOf("=");
        if(iIndex >= 0) {
            String strActualName = line.strLineText.substring(0, iIndex);
            strValue = line.strLineText.substring(iIndex + 1);
            strName = (String)names.get(strActualName);
            if(strName == null) {
                strName = strActualName;    // Did not exist in map.
            }

            strValue = Utilities.decodeEscapedText(strValue);
        }
        else {
            strName = line.strLineText;
            strValue = null;
        }

        if(!strName.equals(strExpectedType)) {
            throw new SerializationException(
                "Data format is incorrect: value '" + strExpectedType + "' was" +
                    " expected but '" + strName + "' was found instead");
        }
        return Utilities.convertStringToPrimitive(strValue, cls);
    }

    /**
     * This method is used to handle specific objects that have special handling.
     * These include Hashtable, HashMap, TreeMap, Vector, Arraylist, Date, java.sql.Date,
     * Timestamp, SimpleTimeZone, BigInteger, BigDecimal, all subclasses of Exception,
     * SimpleDateFormat, Class and URL. In the case the class is not one of the above,
     * null is returned.
     *
     * @throws IOException Thrown if there was a IO problem reading from the inner stream.
     * @throws SerializationException Thrown if the data in the stream was in an
     * invalid format.
     */
    private Object decodeSpecialInstance(BufferedReader stream, Hashtable names,
                                        Class cls, boolean ignoreMissingFields)
        throws SerializationException, IOException
    {
        if(Hashtable.class.isAssignableFrom(cls)) {
            // It's a Hashtable.
            Hashtable table = (Hashtable)Utilities.createInstance(cls);

            // Get the size.
            int iSize = ((Integer)getValue(stream, names, "size", Integer.class)).intValue();
            
            for(int iLoop = 0; iLoop < iSize; iLoop++) {
                Object oKey = decodeInstance(stream, names, ignoreMissingFields);
                Object oValue = decodeInstance(stream, names, ignoreMissingFields);
                table.put(oKey, oValue);
            }

            return table;
        }
        else if(HashMap.class.isAssignableFrom(cls)) {
            // It's a HashMap.
            HashMap map = (HashMap)Utilities.createInstance(cls);

            // Get the size.
            int iSize = ((Integer)getValue(stream, names, "size", Integer.class)).intValue();

            for(int iLoop = 0; iLoop < iSize; iLoop++) {
                Object oKey = decodeInstance(stream, names, ignoreMissingFields);
                Object oValue = decodeInstance(stream, names, ignoreMissingFields);
                map.put(oKey, oValue);
            }
            return map;
        }
        else if(TreeMap.class.isAssignableFrom(cls)) {
            // It's a TreeMap.
            TreeMap map = (TreeMap)Utilities.createInstance(cls);

            // Get the size.
            int iSize = ((Integer)getValue(stream, names, "size", Integer.class)).intValue();

            for(int iLoop = 0; iLoop < iSize; iLoop++) {
                Object oKey = decodeInstance(stream, names, ignoreMissingFields);
                Object oValue = decodeInstance(stream, names, ignoreMissingFields);
                map.put(oKey, oValue);
            }

            return map;
        }
        else if(cls.equals(Vector.class)) {
            // It's a Vector.
            Vector vector = new Vector();
            int iSize = ((Integer)getValue(stream, names, "size", Integer.class)).intValue();
            for(int iLoop = 0; iLoop < iSize; iLoop++) {
                Object o = decodeInstance(stream, names, ignoreMissingFields);
                vector.add(o);
            }
            return vector;
        }
        else if(ArrayList.class.isAssignableFrom(cls)) {
            // It's an Arraylist.
            ArrayList list = (ArrayList)Utilities.createInstance(cls);
            int iSize = ((Integer)getValue(stream, names, "size", Integer.class)).intValue();
            for(int iLoop = 0; iLoop < iSize; iLoop++) {
                Object o = decodeInstance(stream, names, ignoreMissingFields);
                list.add(o);
            }

            return list;
        }
        else if(cls.equals(Date.class)) {
            // A Date object.
            long lMilli = ((Long)getValue(stream, names, "ms", Long.class)).longValue();

            return new Date(lMilli);
        }
        else if(cls.equals(java.sql.Date.class)) {
            // A SQL Date object.
            long lMilli = ((Long)getValue(stream, names, "ms", Long.class)).longValue();

            return new java.sql.Date(lMilli);
            
            
        }
        else if(cls.equals(Timestamp.class)) {
            // A SQL Timestamp
            long lMilli = ((Long)getValue(stream, names, "ms", Long.class)).longValue();
            long lNanos = ((Long)getValue(stream, names, "nanos", Long.class)).longValue();
            Timestamp ts = new Timestamp(lMilli);
            ts.setNanos((int)lNanos);
            return ts;
        }
        else if(cls.equals(SimpleTimeZone.class)) {
            // A timezone implementation.
            int iOffset = ((Integer)getValue(stream, names, "rawOffset", Integer.class)).intValue();
            String strTimeZoneID = ((String)getValue(stream, names, "ID", String.class)).toString();
            return new SimpleTimeZone(iOffset, strTimeZoneID);
        }
        else if(cls.equals(BigInteger.class)) {
            String strBigInteger = (String)getValue(stream, names, "value", String.class);
            return new BigInteger(strBigInteger);
        }
        else if(cls.equals(BigDecimal.class)) {
            String strBigDecimal = (String)getValue(stream, names, "value", String.class);
            return new BigDecimal(strBigDecimal);
        }
        else if(Exception.class.isAssignableFrom(cls)) {
            String strExceptionClass = (String)getValue(stream, names, "cls", String.class);
            String strMessage = (String)getValue(stream, names, "msg", String.class);
            try {
                Class[] sinParams = { String.class };
                Constructor con = cls.getConstructor(sinParams);
                Object oArgs[] = { strMessage };
                return (Exception)con.newInstance(oArgs);
            }
            catch(Exception e) {
                try {
                    Class excClass = SerializationManager.checkClass(Class.forName(strExceptionClass));
                    return (Exception)excClass.newInstance();
                }
                catch(Exception e2) {
                    // Neither constructor (e.g. a JDBC driver's own exception): the nearest
                    // superclass with a (String) constructor carries the message.
                    for(Class sup = cls.getSuperclass(); sup != null; sup = sup.getSuperclass()) {
                        try {
                            return (Exception)sup.getConstructor(new Class[] { String.class }).newInstance(new Object[] { strMessage });
                        }
                        catch(Exception e3) {
                        }
                    }
                    throw new SerializationException(e2.toString());
                }
            }
        }
        else if(cls.equals(SimpleDateFormat.class)) {
            String strPattern = (String)getValue(stream, names, "pattern", String.class);
            return new SimpleDateFormat(strPattern);
        }
        else if(cls.equals(Class.class)) {
            String strClassname = (String)getValue(stream, names, "name", String.class);
            try {
                return Class.forName(strClassname);
            }
            catch(ClassNotFoundException e) {
                throw new SerializationException(e.toString());
            }
        }
        else if(cls.equals(URL.class)) {
            String strURL = (String)getValue(stream, names, "url", String.class);
            return new URL(strURL);
        }
        else {
            // It is not a special object we support.
            return null;
        }
    }

    /**
     * This method will take the passed in value line and return the 'value' portion
     * of the line, i.e. the characters after the "=" sign.
     */
    private String readValueLine(BufferedReader stream)
        throws SerializationException, IOException
    {
        StructuredLine line = getStructuredLine(stream);
        if(!line.strLineText.startsWith("=")) {
            throw new SerializationException("Data format is incorrect: value not prefixed with '=' as expected");
        }

        return line.strLineText.substring(1);
    }

    /**
     * This method decodes an array definition.
     */
    private Object decodeArray(BufferedReader stream, Hashtable names,
                               boolean ignoreMissingFields, String strArrayType)
        throws SerializationException, IOException
    {
        if(strArrayType == null) {
            return null;    // The whole thing is null.
        }

        // Ok, read in the array description.
        try {
            Object oArray = null;

            // The last '[' opens the length; a component type that is itself an array names one too.
            int iIndex = strArrayType.lastIndexOf("[");
            String strBaseType;
            int iLength;
            try {
                strBaseType = strArrayType.substring(0, iIndex);
                iLength = Integer.parseInt(strArrayType.substring(iIndex + 1, strArrayType.length() - 1));
            }
            catch(NumberFormatException e){
                throw new SerializationException("Error decoding object: Array " + strArrayType + " length invalid");
            }

            if(iLength == -1) {
                return null;
            }

            String strValue;

            // Check for boolean, char, byte, short, int, long, float, or double
            if(strBaseType.equals(boolean.class.getName())) {
                boolean bArray[] = new boolean[iLength];
                strValue = readValueLine(stream);
                for(int iLoop = 0; iLoop < strValue.length(); iLoop++) {
                    bArray[iLoop] = strValue.charAt(iLoop) == '1' ? true : false;
                }

                return bArray;
            }
            else if(strBaseType.equals(char.class.getName())) {
                char cArray[] = new char[iLength];
                strValue = Utilities.decodeEscapedText(readValueLine(stream));
                for(int iLoop = 0; iLoop < iLength; iLoop++) {
                    cArray[iLoop] = strValue.charAt(iLoop);
                }

                return cArray;
            }
            else if(strBaseType.equals(byte.class.getName())) {
                byte bArray[] = new byte[iLength];
                strValue = readValueLine(stream);
                // Do a quick sanity check.
                if(strValue.length() % 2 != 0) {
                    throw new SerializationException("Error decoding object: Array " + strArrayType + " data length not an even length as expected");
                }

                if(strValue.length() / 2 != bArray.length) {
                    throw new SerializationException("Error decoding object: Array " + strArrayType + " data length does not match expected array size");
                }

                // Each 2 chars are the hex digits of one byte.
                for(int iCount = 0; iCount < strValue.length(); iCount+=2) {
                    char c1 = strValue.charAt(iCount);
                    char c2 = strValue.charAt(iCount + 1);
                    bArray[iCount / 2] = Utilities.getByteForHex(c1, c2);
                }

                return bArray;
            }
            else if(strBaseType.equals(short.class.getName())) {
                // The values are comma separated.
                short sArray[] = new short[iLength];
                strValue = readValueLine(stream);

                StringTokenizer tokens = new StringTokenizer(strValue, ",");
                int iIndex2 = 0;
                while(tokens.hasMoreElements()) {
                    String strNextToken = (String)tokens.nextElement();
                    sArray[iIndex2++] = Short.parseShort(strNextToken);
                }

                return sArray;
            }
            else if(strBaseType.equals(int.class.getName())) {
                // The values are comma separated.
                int iArray[] = new int[iLength];
                strValue = readValueLine(stream);

                StringTokenizer tokens = new StringTokenizer(strValue, ",");
                int iIndex2 = 0;
                while(tokens.hasMoreElements()) {
                    String strNextToken = (String)tokens.nextElement();
                    iArray[iIndex2++] = Integer.parseInt(strNextToken);
                }

                return iArray;
            }
            else if(strBaseType.equals(long.class.getName())) {
                // The values are comma separated.
                long  lArray[] = new long [iLength];
                strValue = readValueLine(stream);

                StringTokenizer tokens = new StringTokenizer(strValue, ",");
                int iIndex2 = 0;
                while(tokens.hasMoreElements()) {
                    String strNextToken = (String)tokens.nextElement();
                    lArray[iIndex2++] = Long.parseLong(strNextToken);
                }

                return lArray;
            }
            else if(strBaseType.equals(float.class.getName())) {
                // The values are comma separated.
                float fArray[] = new float[iLength];
                strValue = readValueLine(stream);

                StringTokenizer tokens = new StringTokenizer(strValue, ",");
                int iIndex2 = 0;
                while(tokens.hasMoreElements()) {
                    String strNextToken = (String)tokens.nextElement();
                    fArray[iIndex2++] = Float.parseFloat(strNextToken);
                }

                return fArray;
            }
            else if(strBaseType.equals(double.class.getName())) {
                // The values are comma separated.
                double dArray[] = new double[iLength];
                strValue = readValueLine(stream);

                StringTokenizer tokens = new StringTokenizer(strValue, ",");
                int iIndex2 = 0;
                while(tokens.hasMoreElements()) {
                    String strNextToken = (String)tokens.nextElement();
                    dArray[iIndex2++] = Double.parseDouble(strNextToken);
                }

                return dArray;
            }
            else if(strBaseType.equals(String.class.getName())) {
                // Each String element is read as a value line with an empty name.
                String strArray[] = new String[iLength];
                for(int iLoop = 0; iLoop < iLength; iLoop++) {
                    strArray[iLoop] = (String)getValue(stream, names, "", String.class);
                }

                return strArray;
            }
            else {
                Class clsBase;
                try {
                    clsBase = Class.forName(strBaseType);
                }
                catch(ClassNotFoundException cnfe) {
                    throw new SerializationException("Error decoding object: Class " + strBaseType + " is not defined");
                }
                // It's an array of objects.
                oArray = Array.newInstance(clsBase, iLength);
                for(int iLoop = 0; iLoop < iLength; iLoop++) {
                    Object oInst = decodeInstance(stream, names, ignoreMissingFields);
                    Array.set(oArray, iLoop, oInst);
                }

                // Done...
                return oArray;
            }
        }
        catch(Exception e) {
            throw new SerializationException("[Unexpected error] " + e.toString());
        }
    }

    /**
     * This method will create a new instance and recursively read in data
     * from the stream to initialize its state.
     */
    private Object decodeInstance(BufferedReader stream, Hashtable names, boolean ignoreMissingFields)
        throws SerializationException, IOException
    {
        StructuredLine line = getStructuredLine(stream);
        String strClassname = line.strLineText.trim();
        int iDepth = line.iDepth;
        String strTranslatedName = (String)names.get(strClassname);
        if(strTranslatedName == null) {
            strTranslatedName = strClassname;    // Did not exist in map.
        }

        if("<null>".equals(strTranslatedName)) {
            return null;
        }
        
        Class cls;
        try {
            cls = SerializationManager.checkClass(Class.forName(strTranslatedName));
        }
        catch(ClassNotFoundException cnfe) {
            throw new SerializationException("Error decoding object: Unknown class " + strTranslatedName);
        }

        if(cls.isArray()) {
            // The class line is followed by the array's "componentType[length]" value line.
            return decodeArray(stream, names, ignoreMissingFields, readValueLine(stream));
        }
        else if(cls.equals(Boolean.class) ||
                cls.equals(Byte.class) ||
                cls.equals(Short.class) ||
                cls.equals(Integer.class) ||
                cls.equals(Long.class) ||
                cls.equals(Float.class) ||
                cls.equals(Boolean.class) ||
                cls.equals(Float.class) ||
                cls.equals(Double.class) ||
                cls.equals(Character.class) ||
                cls.equals(String.class))
        {
            // system object, just a nested version of the actual object.
            line = getStructuredLine(stream);
            if(line.iDepth < iDepth) {
                throw new SerializationException("Data format is incorrect: value not nested under primitive class as expected");
            }

            String strObjectValue = line.strLineText;
            if(!line.strLineText.startsWith("=")) {
                throw new SerializationException("Data format is incorrect: value not prefixed with '=' as expected");
            }

            strObjectValue = line.strLineText.substring(1);

            // Since this is an actual string, we need to 'decode' some special characters.
            if(cls.equals(Character.class)) {
                strObjectValue = Utilities.decodeEscapedText(strObjectValue);
                if(strObjectValue.length() != 1) {
                    throw new SerializationException("Data format is incorrect: " +
                        " Character literal had " +
                        " unexpected length of " + strObjectValue.length());
                }
            }
            else if(cls.equals(String.class)) {
                strObjectValue = Utilities.decodeEscapedText(strObjectValue);
            }

            // Return the actual object.
            return Utilities.convertStringToPrimitive(strObjectValue, cls);
        }

        // Ok, check to see if it is one of the system objects that requires special handling.
        Object oResult = decodeSpecialInstance(stream, names, cls, ignoreMissingFields);
        if(oResult != null) {
            return oResult;
        }

        // Ok, we should be looking at indented fields/values.
        Object oInstance = Utilities.createInstance(cls);
        int iLevel = 0;
        int iDepthFirstLevel = 0;
        while(true) {
            // Remember the position so a line that belongs to an outer object can be pushed back.
            stream.mark(33792);
            int iSavedPosition = iCurrentDepth;
            line = getStructuredLine(stream);
            iLevel++; // Track the number of lines we have seen.

            // An empty line or the end of the stream ends this object.
            if(line.strLineText == null) {
                return oInstance;
            }

            String strLine = line.strLineText;
            int iFieldDepth = line.iDepth;
            if(iFieldDepth <= iDepth) {
                stream.reset();
                iCurrentDepth = iSavedPosition;
                

                // We are also done (this means we went past the end of the current node).
                return oInstance;
            }

            if(iLevel == 1) {
                // We have our first field, save the depth of this field since we should see the same
                // depth the rest of the time.
                iDepthFirstLevel = iFieldDepth;
            }

            if(iFieldDepth <= iDepthFirstLevel) {
                // This is our next field/value pair.

                int iIndex = strLine.indexOf("=");
                int iIndex2 = strLine.indexOf("[");
                if(strLine.indexOf("\"") >= 0) {
                    iIndex2 = -1;
                }
                
                String strValue;
                String strFieldName;
                if(iIndex >= 0) {
                    strFieldName = strLine.substring(0, iIndex);
                    strValue = Utilities.decodeEscapedText(strLine.substring(iIndex + 1));
                }
                else {
                    strFieldName = strLine;
                    strValue = null;
                }

                // Translate the field name if the name data contains a mapping for it.
                String strActualFieldName = (String)names.get(strFieldName);
                if(strActualFieldName == null) {
                    strActualFieldName = strFieldName;    // Did not exist in map.
                }

                Field fld;
                try {
                    // Now, declared fields are allowed to be protected, we will just set the field
                    // to accessible.
                    fld = Utilities.getFieldByName(cls, strActualFieldName);
                    fld.setAccessible(true);
                }
                catch(NoSuchFieldException nsfe) {
                    if(ignoreMissingFields) {
                        continue;
                    }

                    throw new SerializationException("Unable to decode: Field '" + strActualFieldName +
                        "' does not exist in class " + strTranslatedName);
                }

                Object oValue = null;

                if(iIndex >= 0 && iIndex2 < 0) {
                    // It's a primitive, we can convert from the retrieved string
                    oValue = Utilities.convertStringToPrimitive(strValue, fld.getType());
                }
                else if (iIndex >= 0 && iIndex2 >= 0) {
                    // It's an array.
                    oValue = decodeArray(stream, names, ignoreMissingFields, strValue);
                }
                else {
                    // It's an object, recursively create it.
                    oValue = decodeInstance(stream, names, ignoreMissingFields);
                }


                try {
                    fld.set(oInstance, oValue);
                }
                catch(IllegalAccessException iae) {
                    throw new SerializationException("Unable to decode: Unabled to access field '" +
                        strActualFieldName + "' in class " + strTranslatedName);
                }
            }
        }
        // Can't get here.
    }

    /**
     * This class is used when reading in formatted data that maintains the indenting
     * depth of various field values.
     */
    static class StructuredLine {
        public int iDepth;
        public String strLineText;
    }


    private int iCurrentDepth = 0;

    /**
     * This method is used to read in the next line of indented text and properly
     * maintain the depth level.
     *
     * @return Returns a StructuredLine object representing the most recently read
     * line of text.
     * @throws IOException Thrown when there is a problem reading from the inner stream.
     */
    private StructuredLine getStructuredLine(BufferedReader stream) throws IOException {
        boolean bDepthIndicatorsPermitted = true;
        StringBuffer buf = new StringBuffer();

        while(true) {
            int ch = stream.read();
            if(ch == -1) {
                // EOS
                break;
            }

            char ch2 = (char)ch;

            if(ch2 == '\n') {
                // End of line.
                break;
            }

            if(bDepthIndicatorsPermitted) {
                if(ch2 == '+') {
                    // Ok... this line is one depth level deeper than we were originally.
                    iCurrentDepth++;
                    continue;
                }
                else if(ch2 == '-') {
                    // Ok... this line is one depth level _shallower_ than we were originally.
                    iCurrentDepth--;
                    continue;
                }
            }

            // If we get here, it's part of the text we want, it really doesn't matter what we do with the
            // indicators, from now on.
            bDepthIndicatorsPermitted = false;

            buf.append(ch2);
        }

        StructuredLine line = new StructuredLine();
        line.iDepth = iCurrentDepth;
        if(buf.length() == 0) {
            line.strLineText = null;
        }
        else {
            line.strLineText = buf.toString();
        }

        return line;
    }

    /**
     * This method can be used as a simple performance test. It reads a message
     * object from the given file (generated by using the TextObjectOutputStream),
     * decodes it, prints the encoded sizes (plain and compressed) for both the
     * neutral and JDK encoders and then times encoding and decoding with each.
     */
    public static void testPerformance(String strMesgToCompress) throws Exception {
        try {
            int iIterations = 25;

            // Read the file specified and get this string to be deserialized.
            System.out.println("Reading the stored object from: " + strMesgToCompress);
            FileInputStream ips = new FileInputStream(strMesgToCompress);
            BufferedReader reader = new BufferedReader(new InputStreamReader(ips));

            StringBuffer buffer = new StringBuffer(1024 * 1024);    // 1 mb buffer should be plenty.
            String strTemp;
            while ((strTemp = reader.readLine()) != null) {
                buffer.append(strTemp + "\n");
            }

            ips.close();
            System.out.println("Converting to a byte[] array");
            Object oResult;
            {
                // Deserialize this object which was encoded using the TextObjectOutputStream
                byte oByte[] = buffer.toString().getBytes();

                TextObjectInputStream str = new TextObjectInputStream(new ByteArrayInputStream(oByte));
                oResult = str.readObject(false);

                byte oNewByteatheral[] = SerializationManager.encodeObject(oResult, SerializationManager.ENCODER_NEUTRAL);
                byte oNewCompressedNeutral[] = org.drarimex.common.Utilities.deflateByteArray(oNewByteatheral);
                byte oNewBytejdk[] = SerializationManager.encodeObject(oResult, SerializationManager.ENCODER_JDK);
                byte oNewByteCompressedjdk[] = org.drarimex.common.Utilities.deflateByteArray(oNewBytejdk);

                System.out.println("instancedata size: " + oNewByteatheral.length);
                System.out.println("instancedata size (compressed): " + oNewCompressedNeutral.length);
                System.out.println("JDK size: " + oNewBytejdk.length);
                System.out.println("JDK size (compressed): " + oNewByteCompressedjdk.length);

                System.out.println();
                System.out.println("Encode using TextObjectOutputStream:");
                long lTimeStart = System.currentTimeMillis();
                System.out.print("Iteration: ");
                for(int iLoop = 0; iLoop < iIterations; iLoop++) {
                    System.out.print(" " + iLoop);

                    SerializationManager.encodeObject(oResult, SerializationManager.ENCODER_NEUTRAL);
                }

                long lTimeEnd = System.currentTimeMillis();
                System.out.println();
                System.out.println("Speed=" + ((lTimeEnd - lTimeStart) / iIterations) + "ms/operation");

                System.out.println();
                System.out.println("Decode using TextObjectInputStream:");
                lTimeStart = System.currentTimeMillis();
                System.out.print("Iteration: ");
                for(int iLoop = 0; iLoop < iIterations; iLoop++) {
                    System.out.print(" " + iLoop);

                    SerializationManager.decodeObject(oNewByteatheral);
                }

                lTimeEnd = System.currentTimeMillis();
                System.out.println();
                System.out.println("Speed=" + ((lTimeEnd - lTimeStart) / iIterations) + "ms/operation");

                System.out.println();
                System.out.println("Encode using JDK:"); 
                lTimeStart = System.currentTimeMillis();
                System.out.print("Iteration: ");
                for(int iLoop = 0; iLoop < iIterations; iLoop++) {
                    System.out.print(" " + iLoop); 
                    SerializationManager.encodeObject(oResult, SerializationManager.ENCODER_JDK);
                }

                lTimeEnd = System.currentTimeMillis();
                System.out.println();
                System.out.println("Speed=" + ((lTimeEnd - lTimeStart) / iIterations) + "ms/operation");

                System.out.println();
                System.out.println("Decode using JDK:");
                lTimeStart = System.currentTimeMillis();
                System.out.print("Iteration: ");
                for(int iLoop = 0; iLoop < iIterations; iLoop++) {
                    System.out.print(" " + iLoop);
                    SerializationManager.decodeObject(oNewBytejdk);
                }

                lTimeEnd = System.currentTimeMillis();
                System.out.println();
                System.out.println("Speed=" + ((lTimeEnd - lTimeStart) / iIterations) + "ms/operation");
            }
        }
        catch(Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * This is example method to show off the testPerformance() static method.
     */
    public static void main(String args[]) {
        try {
            testPerformance("e://Messages//GetCogNameListMsg.txt");
            testPerformance("e://Messages//GetMembersRequestMsg.txt");
            testPerformance("e://Messages//JoinSessionRequestMsg.txt");
            testPerformance("e://Messages//LeaveSessionRequestMsg.txt");
            testPerformance("e://Messages//MapLoadPostedRequestMsg.txt");
            testPerformance("e://Messages//MapLoadResponseMsg.txt");
            testPerformance("e://Messages//MapLoadWorkingRequestMsg.txt");
            testPerformance("e://Messages//OperationResponseMsg.txt");
            testPerformance("e://Messages//RequestAuthenticationMsg.txt");
            testPerformance("e://Messages//RequestPingMsg.txt");
            testPerformance("e://Messages//RequestRetrieveCOGInfoMsg.txt");
            testPerformance("e://Messages//RequestRetrieveOperatorsMsg.txt");
            testPerformance("e://Messages//ResponseAuthenticationMsg.txt");
            testPerformance("e://Messages//ResponseGetCogNameListMsg.txt");
            testPerformance("e://Messages//ResponseRetrieveCOGInfoMsg.txt");
            testPerformance("e://Messages//ResponseRetrieveOperatorsMsg.txt");
            testPerformance("e://Messages//SessionChangeEventMsg.txt");
            testPerformance("e://Messages//SessionDistributionRequestMsg.txt");
            testPerformance("e://Messages//SessionListResponseMsg.txt");
            testPerformance("e://Messages//SessionSuccessResponseMsg.txt");
            testPerformance("e://Messages//TIEOperationRequestMsg.txt");
            testPerformance("e://Messages//TIEOperationResponseMsg.txt");
        }
        catch(Exception e) {
            System.out.println(e.toString());
        }
    }

    // Example class to test recursive decoding.
    public static class SimpleNestedInstance implements Serializable {
        public Object child = null;
    }

    /**
     * This is the inner stream providing the read() method.
     */
    private InputStream innerStream;
}
