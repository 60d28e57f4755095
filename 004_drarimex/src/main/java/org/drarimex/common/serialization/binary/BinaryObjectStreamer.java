package org.drarimex.common.serialization.binary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.CRC32;

import org.drarimex.common.CloneableVector;
import org.drarimex.common.io.PositionSensingInputStream;
import org.drarimex.common.io.PositionSensingOutputStream;
import org.drarimex.common.serialization.SerializationException;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.common.serialization.Utilities;

/**
 * Binary object streaming class.<BR>
 * 
 * <p>Encodes classes as ClassMaps (the class layout) and objects as InstanceData (the field
 * values), and decodes them again. Every class named in a stream must be loadable when
 * decoding; otherwise a SerializationException is thrown.
 * 
 * @see org.drarimex.common.serialization.binary.ClassMap
 * @see org.drarimex.common.serialization.binary.InstanceData
 */
public class BinaryObjectStreamer {
	private final static byte sbyCLASS_STANDARD_STREAM = (byte)0x80;
	private final static byte sbyCLASS_SPECIAL_STREAM = (byte)0x40;

	private final static byte sbyTYPE_BOOLEAN = (byte)1;
	private final static byte sbyTYPE_CHARACTER = (byte)2;
	private final static byte sbyTYPE_BYTE = (byte)3;
	private final static byte sbyTYPE_SHORT = (byte)4;
	private final static byte sbyTYPE_INTEGER = (byte)5;
	private final static byte sbyTYPE_LONG = (byte)6;
	private final static byte sbyTYPE_FLOAT = (byte)7;
	private final static byte sbyTYPE_DOUBLE = (byte)8;
	private final static byte sbyTYPE_STRING = (byte)9;
	private final static byte sbyTYPE_OBJECT = (byte)10;
	private final static byte sbyTYPE_ARRAY = (byte)0x80;
	private final static byte sbyTYPE_HAS_DEFAULT = (byte)0x40;

	public static boolean debugEncoder = false;
	public static boolean debugDecoder = false;

	/**
	 * This set represents all classes which have a specialized encoding.
	 */
	static Vector svSpeciallyEncodedClasses = new Vector();

	/**
	 * This set represents classes which are known not to be assignable to a specially-encoded
	 * class.
	 */
	static Vector svSpeciallyEncodedAssignableCache_Neg = new Vector();

	/**
	 * This set represents classes which are known to be assignable to a specially-encoded
	 * class.
	 */
	static Vector svSpeciallyEncodedAssignableCache_Pos = new Vector();

	/**
	 * Hashtable representing the Map of defined classes by ID.<br>
	 */
	Hashtable mhtClassMapsByID = new Hashtable();

	/**
	 * Hashtable representing the Map of defined classes by name.<br>
	 */
	Hashtable mhtClassMapsByName = new Hashtable();



	/**
	 * Pending fixups to apply to the encoded output.
	 */
	Vector requiredFixups = new Vector();

	PositionSensingOutputStream posOutput = null;
	PositionSensingInputStream posInput = null;

	static Class JAVA_CLASS_BOOLEAN;
	static Class JAVA_CLASS_CHARACTER;
	static Class JAVA_CLASS_BYTE;
	static Class JAVA_CLASS_SHORT;
	static Class JAVA_CLASS_INTEGER;
	static Class JAVA_CLASS_LONG;
	static Class JAVA_CLASS_FLOAT;
	static Class JAVA_CLASS_DOUBLE;
	static Class JAVA_CLASS_STRING;
	static Class JAVA_CLASS_BIGINTEGER;
	static Class JAVA_CLASS_BIGDECIMAL;
	static Class JAVA_CLASS_URL;
	static Class JAVA_CLASS_SQL_DATE;
	static Class JAVA_CLASS_SQL_TIMESTAMP;
	static Class JAVA_CLASS_SIMPLEDATEFORMAT;

	static Class JAVA_CLASS_VECTOR;
	static Class JAVA_CLASS_CLONEABLEVECTOR;
	static Class JAVA_CLASS_ARRAYLIST;
	static Class JAVA_CLASS_DATE;
	static Class JAVA_CLASS_SIMPLETIMEZONE;
	static Class JAVA_CLASS_TREEMAP;
	static Class JAVA_CLASS_HASHTABLE;
	static Class JAVA_CLASS_HASHMAP;

	static Class JAVA_CLASS_CLASS;
	static Class JAVA_CLASS_EXCEPTION;



	static
	{
		//---
		// Numerics
		JAVA_CLASS_BOOLEAN = classForName("java.lang.Boolean");
		JAVA_CLASS_CHARACTER = classForName("java.lang.Character");
		JAVA_CLASS_BYTE = classForName("java.lang.Byte");
		JAVA_CLASS_SHORT = classForName("java.lang.Short");
		JAVA_CLASS_INTEGER = classForName("java.lang.Integer");
		JAVA_CLASS_LONG = classForName("java.lang.Long");
		JAVA_CLASS_FLOAT = classForName("java.lang.Float");
		JAVA_CLASS_DOUBLE = classForName("java.lang.Double");
		JAVA_CLASS_STRING = classForName("java.lang.String");
		JAVA_CLASS_BIGINTEGER = classForName("java.math.BigInteger");
		JAVA_CLASS_BIGDECIMAL = classForName("java.math.BigDecimal");

		//---
		// More-Complex
		JAVA_CLASS_VECTOR = classForName("java.util.Vector");
		JAVA_CLASS_CLONEABLEVECTOR = classForName("org.drarimex.common.CloneableVector");
		JAVA_CLASS_ARRAYLIST = classForName("java.util.ArrayList");
		JAVA_CLASS_DATE = classForName("java.util.Date");
		JAVA_CLASS_SQL_DATE = classForName("java.sql.Date");
		JAVA_CLASS_SQL_TIMESTAMP = classForName("java.sql.Timestamp");
		JAVA_CLASS_SIMPLETIMEZONE = classForName("java.util.SimpleTimeZone");
		JAVA_CLASS_HASHTABLE = classForName("java.util.Hashtable");
		JAVA_CLASS_HASHMAP = classForName("java.util.HashMap");
		JAVA_CLASS_TREEMAP = classForName("java.util.TreeMap");
		JAVA_CLASS_URL = classForName("java.net.URL");
		JAVA_CLASS_SIMPLEDATEFORMAT = classForName("java.text.SimpleDateFormat");

		//---
		// Higher functions

		JAVA_CLASS_CLASS = classForName("java.lang.Class");
		JAVA_CLASS_EXCEPTION = classForName("java.lang.Exception");
	}


	static
	{
		svSpeciallyEncodedClasses.add( JAVA_CLASS_BOOLEAN );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_CHARACTER );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_BYTE );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_SHORT );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_INTEGER );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_LONG );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_FLOAT );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_DOUBLE );

		svSpeciallyEncodedClasses.add( JAVA_CLASS_STRING );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_HASHTABLE );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_HASHMAP );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_TREEMAP );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_VECTOR );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_CLONEABLEVECTOR );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_ARRAYLIST );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_DATE );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_SQL_DATE );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_SQL_TIMESTAMP );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_SIMPLETIMEZONE );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_BIGINTEGER );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_BIGDECIMAL );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_SIMPLEDATEFORMAT );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_EXCEPTION );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_CLASS );
		svSpeciallyEncodedClasses.add( JAVA_CLASS_URL );
	}

	/**
	 * Checks to see if the given class is in the set of classes with special encoders/decoders.
	 * @param classToCheck Class The class to check for.
	 * @return boolean true if is in the set, false if not.
	 */
	private boolean classIsSpeciallyEncoded( Class classToCheck ) {
		// This class is specifically supported.
		if ( svSpeciallyEncodedClasses.contains( classToCheck ) )
			return true;

		// This class has already been tested, and has a positive result.
		if ( svSpeciallyEncodedAssignableCache_Pos.contains( classToCheck ) )
			return true;

		// This class has already been tested, and has a negative result.
		if ( svSpeciallyEncodedAssignableCache_Neg.contains( classToCheck ) )
			return false;

		// This option requires testing.
		boolean isAssignable = false;
		for ( int idx = 0; idx < svSpeciallyEncodedClasses.size(); idx++ ) {
			Class sepctiallyEncodableClass =
				(Class)svSpeciallyEncodedClasses.get( idx );

			if ( sepctiallyEncodableClass.isAssignableFrom( classToCheck ) ) {
				// Match was found.
				isAssignable = true;
				break;
			} // end if
		} // end for

		// Cache and return result.
		if ( isAssignable )
			svSpeciallyEncodedAssignableCache_Pos.add( classToCheck );
		else
			svSpeciallyEncodedAssignableCache_Neg.add( classToCheck );

		return isAssignable;
	} // end classIsSpeciallyEncoded( Class )

	/**
	 * Encodes a classmap.<br>
	 * 
	 * @param classToEncode Class The class to encode as a classmap.
	 * @return ClassMap The created map.
	 * @throws SerializationException On errors in generating the class map.
	 * @see #acceptClassMap( byte[] )
	 */
	public ClassMap encodeClassMap( Class classToEncode )
			throws SerializationException 
	{
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream( baos );

			// -----
			// Encode header
			// -----
			Field[] declaredFields = Utilities.getCompleteFieldList( classToEncode );

			// Generate the class ID.
			CRC32 crcGen = new CRC32();
			crcGen.update( classToEncode.getName().getBytes() );
			for ( int idx = 0; idx < declaredFields.length; idx++ )
				crcGen.update( declaredFields[idx].toString().getBytes() );

			long classID = crcGen.getValue();

			Vector vRelatedClassIDs = new Vector();

			// Write classmap
			// Class ID
			dos.writeLong( classID );

			// Class name
			dos.writeUTF( classToEncode.getName() );

			// -----
			// Encode body
			// -----
			if ( classToEncode.isArray() ) {
				;
			} // end if
			else if ( classIsSpeciallyEncoded( classToEncode ) ) {
				// This is a class which has a special encoder and decoder.
				dos.writeByte( sbyCLASS_SPECIAL_STREAM );
			} // end else if
			else {
				dos.writeByte( sbyCLASS_STANDARD_STREAM );

				Object object = Utilities.createInstance( classToEncode );

				Field[] fields = Utilities.getCompleteFieldList( classToEncode );

				// Count the non-static, non-transient fields.
				int fieldCount = 0;
				for ( int idx = 0; idx < fields.length; idx++ ) {
					Field field = fields[idx];
					int nMods = field.getModifiers();
					if ( Modifier.isStatic( nMods ) )
						continue;
					if ( Modifier.isTransient( nMods ) )
						continue;

					fieldCount++;
				} // end for

				// Write the field count.
				dos.writeShort( fieldCount );

				for ( int idx = 0; idx < fields.length; idx++ ) {
					Field field = fields[idx];
					Class fieldType = field.getType();
					int nMods = field.getModifiers();
					if ( Modifier.isStatic( nMods ) )
						continue;
					if ( Modifier.isTransient( nMods ) )
						continue;

					String fieldName = field.getName();

					byte encodingType = getTypeCodeForClass( field.getType() );
					if ( fieldType.isArray() )
						encodingType |= sbyTYPE_ARRAY;

					// Whether a default value is written for this field.
					boolean hasDefault = false;

					// Determine if the field needs a default value
					field.setAccessible( true );
					if ( fieldType.isArray() ) {
						hasDefault = false;
					} // end if
					else {
						// Encoding an element of some type.
						if ( ( encodingType == sbyTYPE_OBJECT ) || ( encodingType == sbyTYPE_STRING ) ) {
							// Objects and strings carry a default only when unset.
							hasDefault = ( field.get( object ) == null );
						} // end if
						else {
							// Primitive types do encode defaults.
							hasDefault = true;
						} // end else
					} // end else

					// -----
					// Write the fields.
					// -----
					// Write field name.
					dos.writeUTF( fieldName );
					// Write field type and default mark.
					if ( hasDefault ) {
						// Default mark is set.
						dos.writeByte( encodingType | sbyTYPE_HAS_DEFAULT );
						writeFieldToOutput( encodingType, field, object, dos, false,
								vRelatedClassIDs, 1 );
					} // end if
					else
					{
						// Default mark is not set.
						dos.writeByte( encodingType );
					} // end else
				} // end for
			} // end else

			byte[] body = baos.toByteArray();
			dos.close();
			baos.close();

			// Create ClassMap.
			ClassMap map = new ClassMap();
			map.iClassID = classID;
			map.strClassName = classToEncode.getName();
			map.abyBinaryClassMap = body;
			map.bSpecialEncoding = classIsSpeciallyEncoded( classToEncode );

			// Record ClassMap locally.
			acceptClassMap( map );

			return map;
		} // end try
		catch ( SerializationException e ) {
			throw e;
		} // end catch 
		catch ( Exception e ) {
			throw new SerializationException( "Unexpected error: " + e.toString() );
		}
	} // end encodeClassMap( Class )

	/**
	 * Accept a class map which was generated elsewhere.
	 * @param map ClassMap The map to accept.
	 */
	public void acceptClassMap( ClassMap map ) {
		mhtClassMapsByID.put( new Long( map.iClassID ), map );
		mhtClassMapsByName.put( map.strClassName, map );
	}

	/**
	 * Decodes a classmap.<br>
	 * 
	 * @param abyBinaryClassMap byte[] The class map to decode.
	 * @return ClassMap The decoded map
	 * @throws SerializationException On errors in class map decoding.
	 *
	 * @see #encodeClassMap( Class )
	 */
	public ClassMap acceptClassMap( byte[] abyBinaryClassMap )
			throws SerializationException {
		try {
			DataInputStream bis =
				new DataInputStream( new ByteArrayInputStream( abyBinaryClassMap ) );

			// ---- Class ID
			long classID = -1;
			String strName = null;
			Class classToDecode;
			try {
				classID = bis.readLong();
				strName = bis.readUTF();

				classToDecode = Class.forName( strName );
			} // end try
			catch ( ClassNotFoundException e ) {
				throw new SerializationException( "Invalid class name: "
						+ strName );
			} // end catch

			// ---- Encoding Type
			byte encodingType = sbyCLASS_STANDARD_STREAM;
			if ( !classToDecode.isArray() )
				encodingType = bis.readByte();

			ClassMap map = new ClassMap();
			map.iClassID = classID;
			map.strClassName = strName;
			map.bSpecialEncoding = ( encodingType == sbyCLASS_SPECIAL_STREAM );
			map.abyBinaryClassMap = abyBinaryClassMap;

			mhtClassMapsByID.put( new Long( map.iClassID ), map );
			mhtClassMapsByName.put( map.strClassName, map );

			bis.close();

			return map;
		} // end try
		catch ( IOException e ) {
			throw new SerializationException( "[Unexpected error] " + e.toString() );
		} // end catch
	}

	/**
	 * 'De-compile' the given class map, and write it to standard out.<br>
	 *
	 * @param abyBinaryClassMap byte[] The class map to 'de-compile'.
	 * @throws SerializationException On occurrence of error in decoding the stream.
	 * @throws IOException On occurrence of error in decoding the stream.
	 */
	public void dumpClassMap( byte[] abyBinaryClassMap )
			throws SerializationException, IOException {
		DataInputStream bis =
			new DataInputStream( new ByteArrayInputStream( abyBinaryClassMap ) );

		// Get general data.
		long classID = bis.readLong();
		String strName = bis.readUTF();
		byte encodingType = bis.readByte();

		System.out.print( "Class (id=" + classID + ", name=" + strName );

		if ( encodingType == sbyCLASS_SPECIAL_STREAM ) {
			// This is a specially-encoded stream.
			System.out.print( ", encoding=sbyCLASS_SPECIAL_STREAM" );
			System.out.println( ")" );
		} // end if
		else if ( encodingType == sbyCLASS_STANDARD_STREAM ) {
			// This is a standard object stream encode.
			System.out.print( ", encoding=sbyCLASS_STANDARD_STREAM" );

			// Read field count.
			int fieldCount = bis.readShort();

			System.out.print( ", fieldcount=" + fieldCount );

			System.out.println( ")" );

			int iterator = -1;

			while ( bis.available() != 0 ) {
				iterator++;

				int presenceBytePos = iterator / 8;
				byte presenceMask = (byte)( 0x80 >> ( iterator % 8 ) );
				boolean hasDefaultVal = false;
				Object defaultVal = null;

				String fieldName = bis.readUTF();

				encodingType = bis.readByte();
				int encodeTypeInt = encodingType;

				boolean isArray = false;
				boolean isDefaultSet = false;

				if ( ( encodeTypeInt & sbyTYPE_ARRAY ) != 0 ) {
					isArray = true;
					encodeTypeInt &= ~sbyTYPE_ARRAY;
				} // end if
				if ( ( encodeTypeInt & sbyTYPE_HAS_DEFAULT ) != 0 ) {
					isDefaultSet = true;
					encodeTypeInt &= ~sbyTYPE_HAS_DEFAULT;
				} // end if

				// Get the default value, if applicable.
				if ( isDefaultSet ) {
					defaultVal = readFieldFromInput( (byte)encodeTypeInt, bis, false,
							null, 1 );
				} // end if
			} // end while

			bis.close();
		} // end else if
	}

	/**
	 * Get a class map by class ID.<br>
	 * 
	 * @param classId long The class ID of the ClassMap to fetch.
	 * @return ClassMap The ClassMap found, if successful. Null if error or not found.
	 */
	public ClassMap getClassMapByID( long classId ) {
		return (ClassMap)mhtClassMapsByID.get( new Long( classId ) );
	}

	/**
	 * Get a class map by class name.<br>
	 * 
	 * @param className String The full class name of the ClassMap to fetch.
	 * @return ClassMap The ClassMap found, if successful. Null if error or not found.
	 */
	public ClassMap getClassMapByName( String className ) {
		return (ClassMap)mhtClassMapsByName.get( className );
	}

	/**
	 * Get the class map for a class, or create and record it if it is not already
	 *  encoded.
	 * @param classToGet Class The class to get and ClassMap for.
	 * @return ClassMap The ClassMap corresponding to the given class.
	 * @throws SerializationException On error in encoding.
	 */
	public ClassMap getOrEncodeClassMap( Class classToGet )
			throws SerializationException {
		ClassMap classMap = getClassMapByName( classToGet.getName() );
		if ( classMap == null )
			classMap = encodeClassMap( classToGet );

		return classMap;
	}

	/**
	 * Encodes instance data.<br>
	 * 
	 * @param map ClassMap The object's ClassMap.
	 * @param toEncode Object The object to encode.
	 * @return InstanceData The encoded data.
	 * @throws SerializationException On error in encoding.
	 * @see #decodeInstanceData( byte[], byte[] )
	 */
	public InstanceData encodeInstanceData( ClassMap map, Object toEncode )
			throws SerializationException {

		try {
			// Reconstitute data and ID.
			DataInputStream bis =
				new DataInputStream( new ByteArrayInputStream( map.abyBinaryClassMap ) );

			long classID = bis.readLong();
			String strName = bis.readUTF();

			Class classToEncode = null;
			try {
				classToEncode = Class.forName( strName );
			} // end try
			catch ( ClassNotFoundException e ) {
				throw new SerializationException( "Invalid class name: "
						+ strName );
			} // end catch

			Vector vRelatedClassIDs = new Vector();

			// Add placeholder zero value, used for null references.
			vRelatedClassIDs.add( new Long( 0 ) );

			// The object's own class ID follows the placeholder.
			Long objectID = new Long( classID );
			if ( !vRelatedClassIDs.contains( objectID ) )
				vRelatedClassIDs.add( objectID );

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Wrap in a position-sensing stream.
			posOutput = new PositionSensingOutputStream( baos );

			// Reset fixup set.
			requiredFixups.clear();

			DataOutputStream dos = new DataOutputStream( posOutput );
			// Encode the objects.
			if ( classToEncode.isArray() ) {
				// Handle arrays.
				writeArrayToOutput( getTypeCodeForClass( classToEncode ), toEncode,
						dos, true, vRelatedClassIDs, 0 );
			} // end if
			else {
				// Handle non-arrays.

				// ---- Encoding Type
				byte encodingType = bis.readByte();

				if ( encodingType == sbyCLASS_SPECIAL_STREAM ) {
					// Handle specially-encoded objects.
					writeSpecialInstanceData( toEncode, dos, true, vRelatedClassIDs, 0 );
				} // end if
				else if ( encodingType == sbyCLASS_STANDARD_STREAM ) {
					writeStandardInstanceData( map, toEncode, dos, true,
							vRelatedClassIDs, 0 );
				} // end else if
				else {
					throw new SerializationException(
							"[Unexpected error] Invalid encoding type specified in ClassMap" );
				} // end else
			} // end else

			bis.close();
			dos.flush();

			byte[] rawData = baos.toByteArray();
			dos.close();
			baos.close();

			// Perform all pending fixups.
			for ( int idx = 0; idx < requiredFixups.size(); idx++ ) {
				Fixup fix = (Fixup)requiredFixups.get( idx );
				for ( int idx2 = 0; idx2 < fix.dataBlock.length; idx2++ )
					rawData[fix.bytePos + idx2] = fix.dataBlock[idx2];
			} // end for
			requiredFixups.clear();

			// ----- Move classIDs to the resultant object instance.
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			dos = new DataOutputStream( baos2 );

			dos.writeShort( vRelatedClassIDs.size() );
			for ( int idx = 0; idx < vRelatedClassIDs.size(); idx++ ) {
				Long aClassID = (Long)vRelatedClassIDs.get( idx );
				dos.writeLong( aClassID.longValue() );
			} // end for
			dos.write( rawData );

			// Drop the placeholder at index zero from the returned list.
			vRelatedClassIDs.remove( 0 );

			InstanceData result = new InstanceData();
			result.iClassID = classID;
			result.abyBinaryData = baos2.toByteArray();
			result.vRefClassIDs = vRelatedClassIDs;

			return result;
		} // end try
		catch ( IOException e ) {
			throw new SerializationException( "[Unexpected error] " + e.toString() );
		} // end catch
	}

	/**
	 * Decodes instance data.<br>
	 * 
	 * @param abyBinaryClassMap byte[] The object's ClassMap.
	 * @param abyBinaryData byte[] The binary instance data to decode.
	 * @return Object The decoded instance.
	 * @throws SerializationException On error in decoding.
	 *
	 * @see #encodeInstanceData( ClassMap, Object )
	 */
	public Object decodeInstanceData( byte[] abyBinaryClassMap,
			byte[] abyBinaryData )
	throws SerializationException {
		try {
			DataInputStream bis =
				new DataInputStream( new ByteArrayInputStream( abyBinaryClassMap ) );

			// Wrap in a position-sensing stream.
			posInput =
				new PositionSensingInputStream(
						new ByteArrayInputStream( abyBinaryData ) );

			DataInputStream dataInStream = new DataInputStream( posInput );

			// ----- Get dependent class ID count, then get them.
			Vector vRelatedClassIDs = new Vector();
			short dependentIDCount = dataInStream.readShort();
			for ( int idx = 0; idx < dependentIDCount; idx++ ) {
				long aClassID = dataInStream.readLong();
				vRelatedClassIDs.add( new Long( aClassID ) );
			} // end for

			long classID = bis.readLong();
			String strName = bis.readUTF();

			Class classToDecode = null;
			try {
				classToDecode = SerializationManager.checkClass( Class.forName( strName ) );
			} // end try

			catch ( ClassNotFoundException e ) {
				throw new SerializationException( "[Unexpected error] Class "
						+ strName + " not defined" );
			} // end catch

			// Reset the position counter.
			posInput.setCurrentPosition( 0 );

			Object newObject = null;
			// Handle encoding as array.
			if ( classToDecode.isArray() ) {
				newObject = readArrayFromInput( getTypeCodeForClass( classToDecode ),
						dataInStream, true, vRelatedClassIDs, 0 );
			} // end if
			else {
				// Handle all others.

				// ---- Encoding Type
				byte encodingType = bis.readByte();

				if ( encodingType == sbyCLASS_SPECIAL_STREAM ) {
					// Handle serial objects.
					newObject = readSpecialInstanceData( classToDecode, abyBinaryClassMap,
							dataInStream,
							true, vRelatedClassIDs, 0 );
				} // end if
				else if ( encodingType == sbyCLASS_STANDARD_STREAM ) {
					// Handle object encodings.
					newObject = Utilities.createInstance( classToDecode );
					readStandardInstanceData( abyBinaryClassMap, dataInStream,
							newObject, true, vRelatedClassIDs, 0 );
				} // end else if
				else {
					throw new SerializationException(
							"[Unexpected error] Invalid encoding type specified in ClassMap" );
				} // end else
			} // end else

			dataInStream.close();
			bis.close();

			return newObject;
		} // end try
		catch ( IOException e ) {
			throw new SerializationException( "[Unexpected error] " + e.toString() );
		} // end catch
	}

	/**
	 * Read standard encoded object data.<br>
	 * 
	 * @param abyBinaryClassMap The ClassMap of the object's class.
	 * @param dataStream The stream to read the instance data from.
	 * @param newObject The instance whose fields are populated.
	 * @throws SerializationException On error in decoding.
	 */
	private void readStandardInstanceData( byte[] abyBinaryClassMap,
			DataInputStream dataStream, Object newObject, boolean indexedReferences,
			Vector vRelatedClassIDs,
			int nIndent )
	throws SerializationException {
		try {
			// We need a new pointer to the classMap to identify the fieldnames.
			DataInputStream bis =
				new DataInputStream( new ByteArrayInputStream( abyBinaryClassMap ) );

			long classID = bis.readLong();

			String className = bis.readUTF();

			byte encodingType = bis.readByte();

			int fieldCount = bis.readShort();

			int presenceBytes = ( fieldCount + 7 ) / 8;
			byte[] presenceMap = new byte[presenceBytes];

			// Read the presence map from the byte stream.
			for ( int idx = 0; idx < presenceMap.length; idx++ ) {
				presenceMap[idx] = dataStream.readByte();
			} // end for

			// Read information from stream.
			Class classToDecode = newObject.getClass();

			int iterator = -1;

			while ( bis.available() != 0 ) {
				iterator++;

				int presenceBytePos = iterator / 8;
				byte presenceMask = (byte)( 0x80 >> ( iterator % 8 ) );
				boolean hasValue = (presenceMap[presenceBytePos] & presenceMask) != 0;

				String fieldName = bis.readUTF();

				encodingType = bis.readByte();
				int encodeTypeInt = encodingType;

				boolean isArray = false;
				boolean isDefaultSet = false;

				if ( ( encodeTypeInt & sbyTYPE_ARRAY ) != 0 ) {
					isArray = true;
					encodeTypeInt &= ~sbyTYPE_ARRAY;
				} // end if
				if ( ( encodeTypeInt & sbyTYPE_HAS_DEFAULT ) != 0 ) {
					isDefaultSet = true;
					encodeTypeInt &= ~sbyTYPE_HAS_DEFAULT;
				} // end if

				Object defaultValue = null;
				if ( isDefaultSet ) {
					defaultValue = readFieldFromInput( (byte)encodeTypeInt, bis, false,
							vRelatedClassIDs, nIndent + 1 );
				} // end if

				try {
					// Stream offset, used in debug output.
					int offset = posInput.getCurrentPosition();

					Object newValue = null;
					if ( isArray ) {
						newValue = readArrayFromInput( (byte)encodeTypeInt, dataStream,
								indexedReferences, vRelatedClassIDs,
								nIndent + 1 );
					} // end if
					else {
						if ( hasValue ) {
							newValue = readFieldFromInput( (byte)encodeTypeInt, dataStream,
									indexedReferences, vRelatedClassIDs,
									nIndent + 1 );
						} // end if
						else {
							newValue = defaultValue;
						} // end else
					} // end else

					Field decodingField = Utilities.getFieldByName( classToDecode, fieldName );
					decodingField.setAccessible( true );
					// Object arrays are read as Object[]; convert to the field's array type.
					if ( isArray && ( newValue instanceof Object[] )
							&& !decodingField.getType().isInstance( newValue ) ) {
						Object[] sourceArray = (Object[])newValue;
						Object typedArray = Array.newInstance(
								decodingField.getType().getComponentType(), sourceArray.length );
						System.arraycopy( sourceArray, 0, typedArray, 0, sourceArray.length );
						newValue = typedArray;
					} // end if
					decodingField.set( newObject, newValue );

					if ( hasValue && debugDecoder ) {
						for ( int idx = 0; idx < nIndent; idx++ )
							System.out.print( "  " );
						Object value;
						value = decodingField.get( newObject );
						String valueStr = "";
						String defaultStr = "";

						if ( hasValue ) {
							if ( newValue == null )
								valueStr = "";
							else
								valueStr =
									org.drarimex.common.Utilities.replaceSubText( value.toString(), "\n",
									"" );
						} // end if
						else {
							if ( defaultValue == null )
								defaultStr = "";
							else
								defaultStr =
									org.drarimex.common.Utilities.replaceSubText( defaultValue
											.toString(),
													"\n",
													"" );
						} // end else

						System.out.print( offset + ": " );
						System.out.print( "Decoding class=" + classID + ", field=" + fieldName );
						if ( hasValue ) {
							System.out.println( ", value=" + valueStr );
						} // end if
						else
							System.out.println( ", default=" + defaultStr );
					} // end if
				} // end try
				catch ( IllegalAccessException e ) {
					throw new SerializationException( fieldName + ": " + e.toString() );
				} // end catch
				catch ( IllegalArgumentException e1 ) {
					throw new SerializationException( fieldName + ": " + e1.toString() );
				} // end catch
				catch ( Exception e ) {
					throw e;
				} // end catch
			} // end while

			bis.close();
			dataStream.close();
		} // end try
		catch ( SerializationException e ) {
			throw e;
		} // end catch
		catch ( Exception e ) {
			throw new SerializationException( e );
		} // end catch
	}

	/**
	 * Get the type code for a class type.
	 * @param classToCheck Class The class to check for an internal code for.
	 * @return byte The code which was determined.
	 * @see #writeArrayToOutput( byte, Object, DataOutputStream, boolean, Vector, int )
	 */
	private byte getTypeCodeForClass( Class classToCheck ) {
		if ( classToCheck.isArray() )
			classToCheck = classToCheck.getComponentType();

		if ( classToCheck.equals( Boolean.TYPE ) )
			return sbyTYPE_BOOLEAN;
		if ( classToCheck.equals( Character.TYPE ) )
			return sbyTYPE_CHARACTER;
		if ( classToCheck.equals( Byte.TYPE ) )
			return sbyTYPE_BYTE;
		if ( classToCheck.equals( Short.TYPE ) )
			return sbyTYPE_SHORT;
		if ( classToCheck.equals( Integer.TYPE ) )
			return sbyTYPE_INTEGER;
		if ( classToCheck.equals( Long.TYPE ) )
			return sbyTYPE_LONG;
		if ( classToCheck.equals( Float.TYPE ) )
			return sbyTYPE_FLOAT;
		if ( classToCheck.equals( Double.TYPE ) )
			return sbyTYPE_DOUBLE;
		if ( classToCheck.equals( JAVA_CLASS_STRING ) )
			return sbyTYPE_STRING;

		return sbyTYPE_OBJECT;
	}

	private void writeArrayToOutput( byte elementType, Object objElementArray,
			DataOutputStream dataOutStream, boolean indexedReferences,
			Vector vRelatedClassIDs, int nIndent )
	throws SerializationException {
		try {
			if ( objElementArray == null ) {
				dataOutStream.writeInt( 0 );
				return;
			} // end if

			if ( elementType == sbyTYPE_BOOLEAN ) {
				boolean[] elementArray = (boolean[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
					dataOutStream.writeBoolean( elementArray[idx] );
			} // end if
			else if ( elementType == sbyTYPE_CHARACTER ) {
				char[] elementArray = (char[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
					dataOutStream.writeChar( elementArray[idx] );
			} // end else if
			else if ( elementType == sbyTYPE_BYTE ) {
				byte[] elementArray = (byte[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
					dataOutStream.writeByte( elementArray[idx] );
			} // end else if
			else if ( elementType == sbyTYPE_SHORT ) {
				short[] elementArray = (short[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
					dataOutStream.writeShort( elementArray[idx] );
			} // end else if
			else if ( elementType == sbyTYPE_INTEGER ) {
				int[] elementArray = (int[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
					dataOutStream.writeInt( elementArray[idx] );
			} // end else if
			else if ( elementType == sbyTYPE_LONG ) {
				long[] elementArray = (long[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
					dataOutStream.writeLong( elementArray[idx] );
			} // end else if
			else if ( elementType == sbyTYPE_FLOAT ) {
				float[] elementArray = (float[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
					dataOutStream.writeFloat( elementArray[idx] );
			} // end else if
			else if ( elementType == sbyTYPE_DOUBLE ) {
				double[] elementArray = (double[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
					dataOutStream.writeDouble( elementArray[idx] );
			} // end else if
			else if ( elementType == sbyTYPE_STRING ) {
				String[] elementArray = (String[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
				{
					if ( elementArray[idx] == null ) {
						dataOutStream.writeUTF( "\0" );
					} // end if
					else {
						dataOutStream.writeUTF( elementArray[idx] );
					} // end else
				} // end for
			} // end else if
			else if ( elementType == sbyTYPE_OBJECT ) {
				Object[] elementArray = (Object[])objElementArray;
				dataOutStream.writeInt( elementArray.length );
				for ( int idx = 0; idx < elementArray.length; idx++ )
					writePrefixedInstanceToOutput( elementArray[idx], dataOutStream,
							indexedReferences, vRelatedClassIDs, nIndent + 1 );
			} // end else if
			else {
				// Internal error... throw an exception.
				throw new SerializationException( "Internal error - Unknown type code: "
						+ elementType );
			} // end else
		} // end try
		catch ( IOException e ) {
			throw new SerializationException( "[Unexpected error] " + e.toString() );
		} // end catch
	}

	/**
	 * Write the value of a field to the output stream.<br>
	 * 
	 * Used to write default values, or values of a single, non-array field.<br>
	 * Note: arrays are written by writeArrayToOutput.<br>
	 * @param elementType The type code of the field.
	 * @param objField The field to write.
	 * @param owner The object holding the field.
	 * @param dataOutStream The stream to write to.
	 * @throws SerializationException On error in encoding.
	 * @throws IOException On error in writing.
	 * @see #writeArrayToOutput( byte, Object, DataOutputStream, boolean, Vector, int )
	 */
	private void writeFieldToOutput( byte elementType, Field objField,
			Object owner, DataOutputStream dataOutStream,
			boolean indexedReferences, Vector vRelatedClassIDs,
			int nIndent )
	throws SerializationException, IOException {
		try {
			if ( elementType == sbyTYPE_BOOLEAN ) {
				dataOutStream.writeBoolean( objField.getBoolean( owner ) );
			} // end if
			else if ( elementType == sbyTYPE_CHARACTER ) {
				dataOutStream.writeChar( objField.getChar( owner ) );
			} // end else if
			else if ( elementType == sbyTYPE_BYTE ) {
				dataOutStream.writeByte( objField.getByte( owner ) );
			} // end else if
			else if ( elementType == sbyTYPE_SHORT ) {
				dataOutStream.writeShort( objField.getShort( owner ) );
			} // end else if
			else if ( elementType == sbyTYPE_INTEGER ) {
				dataOutStream.writeInt( objField.getInt( owner ) );
			} // end else if
			else if ( elementType == sbyTYPE_LONG ) {
				dataOutStream.writeLong( objField.getLong( owner ) );
			} // end else if
			else if ( elementType == sbyTYPE_FLOAT ) {
				dataOutStream.writeFloat( objField.getFloat( owner ) );
			} // end else if
			else if ( elementType == sbyTYPE_DOUBLE ) {
				dataOutStream.writeDouble( objField.getDouble( owner ) );
			} // end else if
			else if ( elementType == sbyTYPE_STRING ) {
				Object s = objField.get( owner );
				if ( s == null ) {
					// Null reference marker.
					dataOutStream.writeByte( (byte)0xFF );
				} // end if
				else if ( s.toString().length() == 0 ) {
					// Empty string marker.
					dataOutStream.writeByte( (byte)0xFE );
				} // end else if
				else {
					// Length-prefixed string bytes.
					byte[] stringBytes =
						s.toString().getBytes();
					if ( stringBytes.length > 0xFDFF )
						throw new SerializationException( "String field too long to encode: "
								+ stringBytes.length + " bytes" );
					dataOutStream.writeShort( stringBytes.length );
					dataOutStream.write( stringBytes );
				} // end else
			} // end else if
			else if ( elementType == sbyTYPE_OBJECT ) {
				Object objField2 = objField.get( owner );
				writePrefixedInstanceToOutput( objField2, dataOutStream, indexedReferences,
						vRelatedClassIDs, nIndent + 1 );
			} // end else none of the above
			else {
				// Internal error... throw an exception.
				throw new SerializationException( "Internal error - Unknown type code: "
						+ elementType );
			} // end else none of the above
		} // end try
		catch ( IllegalAccessException e ) {
			throw new SerializationException( "[Unexpected error] " + e.toString() );
		} // end catch

	}

	private void writePrefixedInstanceToOutput( Object objElement,
			DataOutputStream dataOutStream, boolean indexedReferences, Vector vRelatedClassIDs,
			int nIndent )
	throws SerializationException {
		try {
			if ( objElement == null ) {
				// Object is null reference.
				if ( indexedReferences )
					dataOutStream.writeByte( 0 );
				else
					dataOutStream.writeLong( 0 );
			} // end if
			else {
				// Obtain instance's class map.
				ClassMap fieldClassMap = getOrEncodeClassMap( objElement.getClass() );

				// Write class ID, or class index
				if ( indexedReferences ) {
					// Get a byte-wise reference to the ClassID index.

					byte index = (byte)vRelatedClassIDs.indexOf( new Long( fieldClassMap.iClassID ) );
					if ( index < 0 ) {
						// ClassID not already contained. Append it. 
						index = (byte)vRelatedClassIDs.size();
						vRelatedClassIDs.add( new Long( fieldClassMap.iClassID ) );
					} // end if

					if ( vRelatedClassIDs.size() > 127 ) {
						throw new SerializationException( "[Unexpected error] Class index "
								+ vRelatedClassIDs.indexOf( fieldClassMap )
								+ " out of bounds" );
					} // end if

					// Write it byte-wise.
					dataOutStream.writeByte( index );
				} // end if
				else {
					dataOutStream.writeLong( fieldClassMap.iClassID );
				} // end else

				// Write the object.

				if ( objElement.getClass().isArray() ) {
					// Handle arrays.
					writeArrayToOutput( getTypeCodeForClass( objElement.getClass() ),
							objElement, dataOutStream,
							indexedReferences, vRelatedClassIDs,
							( nIndent + 1 ) );
				} // end if
				else if ( fieldClassMap.bSpecialEncoding ) {
					writeSpecialInstanceData( objElement, dataOutStream, indexedReferences,
							vRelatedClassIDs, nIndent + 1 );
				} // end else if
				else {
					// Handle all other classes
					writeStandardInstanceData( fieldClassMap, objElement, dataOutStream,
							indexedReferences, vRelatedClassIDs,
							nIndent + 1 );
				} // end else
			} // end else (not null reference)
		} // end try
		catch ( IOException e ) {
			throw new SerializationException( e.toString() );
		} // end catch
	}

	/**
	 * Write standard encoded object data.<br>
	 * 
	 * @param map The ClassMap of the object's class.
	 * @param toEncode The object to encode.
	 * @param dataOutStream The stream to write to.
	 * @throws SerializationException On error in encoding.
	 */
	private void writeStandardInstanceData( ClassMap map, Object toEncode,
			DataOutputStream dataOutStream,
			boolean indexedReferences, Vector vRelatedClassIDs, int nIndent )
	throws SerializationException {
		// Reconstitute data and ID.

		try {
			DataInputStream bis =
				new DataInputStream( new ByteArrayInputStream( map.abyBinaryClassMap ) );

			long classID = bis.readLong();
			String className = bis.readUTF();

			// Add the classID to the related classID array.
			Long classIDObj = new Long( classID );
			if ( !vRelatedClassIDs.contains( classIDObj ) )
				vRelatedClassIDs.add( classIDObj );

			byte encodingType = bis.readByte();

			// Position of the presence map in the output.
			int fieldCount = -1;
			int fieldCountOffset = posOutput.getCurrentPosition();
			byte[] fieldPresenceMap = null;

			// Special encoding is handled in a seperate parse.
			if ( encodingType == sbyCLASS_SPECIAL_STREAM ) {
				writeSpecialInstanceData( toEncode, dataOutStream, indexedReferences, vRelatedClassIDs,
						( nIndent + 1 ) );
			} // end if
			else {
				fieldCount = bis.readShort();

				fieldPresenceMap = new byte[( fieldCount + 7 ) / 8];
				for ( int idx = 0; idx < fieldPresenceMap.length; idx++ ) {
					// Placeholder until the presence map is filled out.
					fieldPresenceMap[idx] = 0;
					dataOutStream.writeByte( 0 );
				} // end for

				Class classToEncode = toEncode.getClass();

				int iterator = -1;

				while ( bis.available() != 0 ) {
					iterator++;

					int presenceBytePos = iterator / 8;
					byte presenceMask = (byte)( 0x80 >> ( iterator % 8 ) );

					String fieldName = bis.readUTF();

					byte fieldEncodingType = bis.readByte();
					int encodeTypeInt = fieldEncodingType;

					boolean isArray = false;
					boolean isDefaultSet = false;

					if ( ( encodeTypeInt & sbyTYPE_ARRAY ) != 0 ) {
						isArray = true;
						encodeTypeInt &= ~sbyTYPE_ARRAY;
					} // end if
					if ( ( encodeTypeInt & sbyTYPE_HAS_DEFAULT ) != 0 ) {
						isDefaultSet = true;
						encodeTypeInt &= ~sbyTYPE_HAS_DEFAULT;
					} // end if

					Object defaultValue = null;
					if ( isDefaultSet ) {
						defaultValue = readFieldFromInput( (byte)encodeTypeInt, bis, false,
								vRelatedClassIDs, nIndent + 1 );
					} // end if


					// -----
					// Write the source fields to the output stream.
					// Skip this field if the field value is the same as the default value.
					// -----

					// Obtain an accessor to the field of interest.
					Field decodingField;
					try {
						decodingField = Utilities.getFieldByName( classToEncode, fieldName );
						decodingField.setAccessible( true );
					} // end try
					catch ( NoSuchFieldException e ) {
						System.out.println( fieldName + ": " + e.toString() );

						// Missing fields are left out of the presence map.
						continue;
					} // end catch

					if ( isDefaultSet ) {
						Object value = decodingField.get( toEncode );

						// Skip this value if it's the same as the default.
						boolean valuesAreTheSame = false;

						// value is not null defaultValue is NOT null
						if ( ( value != null ) && ( defaultValue != null ) ) {
							valuesAreTheSame = value.equals( defaultValue );
						} // end if
						// value is null defaultValue is null
						else if ( ( value == null ) && ( defaultValue == null ) ) {
							valuesAreTheSame = true;
						} // end else if
						else {
							;
						} // end else - one is null, other is not.

						if ( valuesAreTheSame ) {
							continue;
						} // end if
					} // end if

					// Fix up the field map. Populate with set fields.
					fieldPresenceMap[presenceBytePos] |= presenceMask;


					if ( debugEncoder ) {
						for ( int idx = 0; idx < nIndent; idx++ )
							System.out.print( "  " );

						Object value;
						value = decodingField.get( toEncode );
						String valueStr = "";
						String defaultStr = "";

						if ( value == null ) {
							valueStr = "";
						}
						else 
							valueStr = org.drarimex.common.Utilities.replaceSubText( value.toString(), "\n", "" );
						defaultStr = String.valueOf( defaultValue );
						System.out.print( posOutput.getCurrentPosition() + ": " );
						System.out.print( "Encoding class=" + classID + ", field=" + fieldName + ", value="
								+ valueStr + ", default=" + defaultStr );

						System.out.println();
					} // end if

					try {
						decodingField.getType();

						if ( isArray ) {
							Object source = decodingField.get( toEncode );
							writeArrayToOutput( (byte)encodeTypeInt, source, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									nIndent + 1 );
						} // end if
						else {
							// Print out the field.
							writeFieldToOutput( (byte)encodeTypeInt, decodingField, toEncode,
									dataOutStream, indexedReferences,
									vRelatedClassIDs, nIndent + 1 );
						} // end else
					} // end try
					catch ( Exception e ) {
						throw new SerializationException( e );
					} // end catch
				} // end while
			} // end else

			// Record the presence map so it is patched into the output afterwards.
			if ( encodingType == sbyCLASS_STANDARD_STREAM ) {
				Fixup fixup = new Fixup();
				fixup.bytePos = fieldCountOffset;
				fixup.dataBlock = fieldPresenceMap;

				requiredFixups.add( fixup );
			} // end if

			bis.close();
		} // end try
		catch ( SerializationException e ) {
			throw e;
		} // end catch
		catch ( Exception e ) {
			throw new SerializationException( e );
		} // end catch
	}

	/**
	 * Write specially-encoded object data.<br>
	 * 
	 * @param toEncode The object to encode.
	 * @param dataOutStream The stream to write to.
	 * @throws SerializationException On error in encoding.
	 */
	private void writeSpecialInstanceData( Object toEncode,
			DataOutputStream dataOutStream,
			boolean indexedReferences, Vector vRelatedClassIDs, int nIndent )
	throws SerializationException {
		Class classToEncode = toEncode.getClass();

		ClassMap map = getClassMapByName( classToEncode.getName() );
		if ( map != null ) {
			Long classIDObj = new Long( map.iClassID );

			if ( !vRelatedClassIDs.contains( classIDObj ) )
				vRelatedClassIDs.add( classIDObj );
		} // end if

		try {
			synchronized ( toEncode ) {
				if ( classToEncode.equals( JAVA_CLASS_BOOLEAN ) ) {
					dataOutStream.writeBoolean( ( (Boolean)toEncode ).booleanValue() );
				} // end if
				else if ( classToEncode.equals( JAVA_CLASS_CHARACTER ) ) {
					dataOutStream.writeChar( ( (Character)toEncode ).charValue() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_BYTE ) ) {
					dataOutStream.writeByte( ( (Byte)toEncode ).byteValue() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_SHORT ) ) {
					dataOutStream.writeShort( ( (Short)toEncode ).shortValue() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_INTEGER ) ) {
					dataOutStream.writeInt( ( (Integer)toEncode ).intValue() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_LONG ) ) {
					dataOutStream.writeLong( ( (Long)toEncode ).longValue() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_FLOAT ) ) {
					dataOutStream.writeFloat( ( (Float)toEncode ).floatValue() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_DOUBLE ) ) {
					dataOutStream.writeDouble( ( (Double)toEncode ).doubleValue() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_STRING ) ) {
					if ( toEncode == null ) {
						// Null reference marker.
						dataOutStream.writeByte( (byte)0xFF );
					} // end if
					else if ( toEncode.toString().length() == 0 ) {
						// Empty string marker.
						dataOutStream.writeByte( (byte)0xFE );
					} // end else if
					else {
						// Length-prefixed string bytes.
						byte[] stringBytes =
							toEncode.toString().getBytes();
						dataOutStream.writeShort( stringBytes.length );
						dataOutStream.write( stringBytes );
					} // end else
				} // end else if
				else if ( JAVA_CLASS_HASHTABLE.isAssignableFrom( classToEncode ) ) {
					Hashtable objHashtable = (Hashtable)toEncode;

					// Empty hashtables are written as a single marker byte.
					if ( objHashtable.size() == 0 )
						dataOutStream.writeByte( (byte)0xFF );
					else {
						dataOutStream.writeInt( objHashtable.size() );

						Enumeration enumKeys = objHashtable.keys();
						while ( enumKeys.hasMoreElements() ) {
							Object aKey = enumKeys.nextElement();
							Object aValue = objHashtable.get( aKey );

							writePrefixedInstanceToOutput( aKey, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									nIndent + 1 );
							writePrefixedInstanceToOutput( aValue, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									( nIndent + 1 ) );
						} // end while
					} // end else
				} // end else if
				else if ( JAVA_CLASS_HASHMAP.isAssignableFrom( classToEncode ) ) {
					HashMap objHashmap = (HashMap)toEncode;

					// Empty hashmaps are written as a single marker byte.
					if ( objHashmap.size() == 0 )
						dataOutStream.writeByte( (byte)0xFF );
					else {
						dataOutStream.writeInt( objHashmap.size() );

						Object[] keys = objHashmap.keySet().toArray();
						for ( int idx = 0; idx < objHashmap.size(); idx++ ) {
							Object aKey = keys[idx];
							Object aValue = objHashmap.get( aKey );
							writePrefixedInstanceToOutput( aKey, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									nIndent + 1 );
							writePrefixedInstanceToOutput( aValue, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									( nIndent + 1 ) );
						} // end for
					} // end else
				} // end else if
				else if ( JAVA_CLASS_TREEMAP.isAssignableFrom( classToEncode ) ) {
					TreeMap objTreemap = (TreeMap)toEncode;

					// Empty treemaps are written as a single marker byte.
					if ( objTreemap.size() == 0 )
						dataOutStream.writeByte( (byte)0xFF );
					else {
						dataOutStream.writeInt( objTreemap.size() );

						Object[] keys = objTreemap.keySet().toArray();
						for ( int idx = 0; idx < objTreemap.size(); idx++ ) {
							Object aKey = keys[idx];
							Object aValue = objTreemap.get( aKey );
							writePrefixedInstanceToOutput( aKey, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									nIndent + 1 );
							writePrefixedInstanceToOutput( aValue, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									( nIndent + 1 ) );
						} // end for
					} // end else
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_VECTOR ) ) {
					Vector vVector = (Vector)toEncode;
					if ( vVector.size() == 0 )
						dataOutStream.writeByte( (byte)0xFF );
					else {
						dataOutStream.writeInt( vVector.size() );

						for ( int idx = 0; idx < vVector.size(); idx++ ) {
							Object aValue = vVector.elementAt( idx );
							writePrefixedInstanceToOutput( aValue, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									nIndent + 1 );
						} // end for
					} // end else
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_CLONEABLEVECTOR ) ) {
					Vector vCloneableVector = (Vector)toEncode;
					if ( vCloneableVector.size() == 0 )
						dataOutStream.writeByte( (byte)0xFF );
					else {
						dataOutStream.writeInt( vCloneableVector.size() );

						for ( int idx = 0; idx < vCloneableVector.size(); idx++ ) {
							Object aValue = vCloneableVector.elementAt( idx );
							writePrefixedInstanceToOutput( aValue, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									nIndent + 1 );
						} // end for
					} // end else
				} // end else if
				else if ( JAVA_CLASS_ARRAYLIST.isAssignableFrom( classToEncode ) ) {
					ArrayList alList = (ArrayList)toEncode;
					if ( alList.size() == 0 )
						dataOutStream.writeByte( (byte)0xFF );
					else {
						dataOutStream.writeInt( alList.size() );

						for ( int idx = 0; idx < alList.size(); idx++ ) {
							Object aValue = alList.get( idx );
							writePrefixedInstanceToOutput( aValue, dataOutStream,
									indexedReferences, vRelatedClassIDs,
									nIndent + 1 );
						} // end for
					} // end else
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_DATE ) ) {
					Date objDate = (Date)toEncode;
					dataOutStream.writeLong( objDate.getTime() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_SQL_DATE ) ) {
					java.sql.Date sqlDate = (java.sql.Date)toEncode;
					dataOutStream.writeLong( sqlDate.getTime() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_SQL_TIMESTAMP ) ) {
					Timestamp timestamp = (Timestamp)toEncode;
					dataOutStream.writeLong( timestamp.getTime() );
					dataOutStream.writeInt( timestamp.getNanos() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_SIMPLETIMEZONE ) ) {
					TimeZone stz = (SimpleTimeZone)toEncode;
					dataOutStream.writeInt( stz.getRawOffset() );
					dataOutStream.writeUTF( stz.getID() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_BIGINTEGER ) ) {
					BigInteger bigNum = (BigInteger)toEncode;
					dataOutStream.writeUTF( bigNum.toString() );
				} // end else if
				else if ( classToEncode.equals( JAVA_CLASS_BIGDECIMAL ) ) {
					BigDecimal bigNum = (BigDecimal)toEncode;
					dataOutStream.writeUTF( bigNum.toString() );
				} // end else if
				else if ( toEncode instanceof URL ) {
					URL urlValue = (URL)toEncode;
					dataOutStream.writeUTF( urlValue.toString() );
				} // end else if
				else if ( toEncode instanceof SimpleDateFormat ) {
					SimpleDateFormat sdfValue = (SimpleDateFormat)toEncode;
					dataOutStream.writeUTF( sdfValue.toPattern() );
				} // end else if
				else if ( toEncode instanceof Exception ) {
					Exception exceptionValue = (Exception)toEncode;
					dataOutStream.writeUTF( exceptionValue.getClass().getName() );
					String message = exceptionValue.getMessage();
					dataOutStream.writeUTF( message == null ? "" : message );
				} // end else if
				else if ( toEncode instanceof Class ) {
					Class classValue = (Class)toEncode;
					dataOutStream.writeUTF( classValue.getName() );
				} // end else if
				else {
					// ---- No match was found.
					throw new SerializationException( "Internal error - Class "
							+ classToEncode.getName() +
							" is declared" + " to be supported but has no" +
							" specialized encoder" );
				} // end else
			} // end synchronized
		} // end try
		catch ( IOException e ) {
			throw new SerializationException( "[Unexpected error] " + e.toString() );
		} // end catch
	}

	private Object readArrayFromInput( byte elementType, DataInputStream dataStream,
			boolean indexedReferences, Vector vRelatedClassIDs, int nIndent )
	throws SerializationException {
		try {
			int count = dataStream.readInt();
			if ( count == 0 )
				return null;

			// ---- sbyTYPE_BOOLEAN
			if ( elementType == sbyTYPE_BOOLEAN ) {
				boolean[] fieldArray = new boolean[count];
				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = dataStream.readBoolean();
				} // end for
				return fieldArray;
			} // end if
			// ---- sbyTYPE_CHARACTER
			else if ( elementType == sbyTYPE_CHARACTER ) {
				char[] fieldArray = new char[count];
				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = dataStream.readChar();
				} // end for
				return fieldArray;
			} // end else if
			// ---- sbyTYPE_BYTE
			else if ( elementType == sbyTYPE_BYTE ) {
				byte[] fieldArray = new byte[count];
				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = dataStream.readByte();
				} // end for
				return fieldArray;
			} // end else if
			// ---- sbyTYPE_SHORT
			else if ( elementType == sbyTYPE_SHORT ) {
				short[] fieldArray = new short[count];
				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = dataStream.readShort();
				} // end for
				return fieldArray;
			} // end else if
			// ---- sbyTYPE_INTEGER
			else if ( elementType == sbyTYPE_INTEGER ) {
				int[] fieldArray = new int[count];
				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = dataStream.readInt();
				} // end for
				return fieldArray;
			} // end else if
			// ---- sbyTYPE_LONG
			else if ( elementType == sbyTYPE_LONG ) {
				long[] fieldArray = new long[count];
				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = dataStream.readLong();
				} // end for
				return fieldArray;
			} // end else if
			// ---- sbyTYPE_FLOAT
			else if ( elementType == sbyTYPE_FLOAT ) {
				float[] fieldArray = new float[count];
				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = dataStream.readFloat();
				} // end for
				return fieldArray;
			} // end else if
			// ---- sbyTYPE_DOUBLE
			else if ( elementType == sbyTYPE_DOUBLE ) {
				double[] fieldArray = new double[count];
				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = dataStream.readDouble();
				} // end for
				return fieldArray;
			} // end else if
			// ---- sbyTYPE_STRING
			else if ( elementType == sbyTYPE_STRING ) {
				String[] fieldArray = new String[count];
				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = new String( dataStream.readUTF() );

					// Null check
					if ( "\0".equals( fieldArray[idx] ) )
						fieldArray[idx] = null;
				} // end for
				return fieldArray;
			} // end else if
			// ---- sbyTYPE_OBJECT
			else if ( elementType == sbyTYPE_OBJECT ) {
				Object[] fieldArray = new Object[count];

				for ( int idx = 0; idx < count; idx++ ) {
					fieldArray[idx] = readPrefixedInstanceFromInput( dataStream, indexedReferences,
							vRelatedClassIDs,
							( nIndent + 1 ) );
				} // end for
				return fieldArray;
			} // end else if
			// ---- (none of the above)
			else {
				// Internal error... throw an exception.
				throw new SerializationException( "Internal error - Unknown type code: "
						+ elementType );
			} // end else none of the above
		} // end try 
		catch ( IOException e ) {
			throw new SerializationException( "[Unexpected error] " + e.toString() );
		} // end catch
	}

	private Object readFieldFromInput( byte elementType, DataInputStream dataStream,
			boolean indexedReferences, Vector vRelatedClassIDs, int nIndent )
	throws SerializationException {
		try {
			// ---- sbyTYPE_BOOLEAN
			if ( elementType == sbyTYPE_BOOLEAN ) {
				return new Boolean( dataStream.readBoolean() );
			} // end if
			// ---- sbyTYPE_CHARACTER
			else if ( elementType == sbyTYPE_CHARACTER ) {
				return new Character( dataStream.readChar() );
			} // end else if
			// ---- sbyTYPE_BYTE
			else if ( elementType == sbyTYPE_BYTE ) {
				return new Byte( dataStream.readByte() );
			} // end else if
			// ---- sbyTYPE_SHORT
			else if ( elementType == sbyTYPE_SHORT ) {
				return new Short( dataStream.readShort() );
			} // end else if
			// ---- sbyTYPE_INTEGER
			else if ( elementType == sbyTYPE_INTEGER ) {
				return new Integer( dataStream.readInt() );
			} // end else if
			// ---- sbyTYPE_LONG
			else if ( elementType == sbyTYPE_LONG ) {
				return new Long( dataStream.readLong() );
			} // end else if
			// ---- sbyTYPE_FLOAT
			else if ( elementType == sbyTYPE_FLOAT ) {
				return new Float( dataStream.readFloat() );
			} // end else if
			// ---- sbyTYPE_DOUBLE
			else if ( elementType == sbyTYPE_DOUBLE ) {
				return new Double( dataStream.readDouble() );
			} // end else if
			// ---- sbyTYPE_STRING
			else if ( elementType == sbyTYPE_STRING ) {
				// The first byte is either a marker or the high byte of the length.
				byte firstByte = dataStream.readByte();

				// Return a null-reference.
				if ( firstByte == (byte)0xFF )
					return null;

				// Return a defined 0-length reference.
				if ( firstByte == (byte)0xFE )
					return "";

				// Read remaining byte and convert.
				byte secondByte = dataStream.readByte();
				int sizeOfString =
					Utilities.unsignedByteToInt( firstByte ) * 256 + Utilities.unsignedByteToInt( secondByte );

				byte[] tempFieldArray = new byte[sizeOfString];
				dataStream.read( tempFieldArray );

				return new String( tempFieldArray );
			} // end else if
			// ---- sbyTYPE_OBJECT
			else {
				return readPrefixedInstanceFromInput( dataStream, indexedReferences,
						vRelatedClassIDs,
						nIndent + 1 );
			} // end else if

		} // end try
		catch ( IOException e ) {
			throw new SerializationException( "[Unexpected error] " + e.toString() );
		} // end catch
	}

	private Object readPrefixedInstanceFromInput( DataInputStream dataStream,
			boolean indexedReferences, Vector vRelatedClassIDs, int nIndent )
	throws SerializationException {
		try {
			// Get the longhand or shorthand ClassID reference.
			long fieldClassID = -1;
			if ( indexedReferences ) {
				// Read byte-wise.
				byte fieldClassIDIdx = dataStream.readByte();
				if ( ( fieldClassIDIdx < 0 ) || ( fieldClassIDIdx >= vRelatedClassIDs.size() ) ) {
					throw new SerializationException( "[Unexpected error] Class index "
							+ fieldClassIDIdx
							+ " out of bounds" );
				} // end if
				fieldClassID = ( (Long)vRelatedClassIDs.get( fieldClassIDIdx ) ).longValue();
			} // end if
			else {
				// Read the long ClassID
				fieldClassID = dataStream.readLong();
			} // end else

			if ( fieldClassID == 0 ) {
				return null;
			} // end if
			else {
				ClassMap classMap = getClassMapByID( fieldClassID );
				if ( classMap == null )
					throw new SerializationException( "ClassMap for ClassID=" + fieldClassID
							+ " is not available" );

				Object value = null;
				Class classToDecode;
				try {
					// Obtain the actual class, not just the name.
					classToDecode = SerializationManager.checkClass( Class.forName( classMap.strClassName ) );
				} // end try
				catch ( ClassNotFoundException e ) {
					throw new SerializationException( "[Unexpected error] Class "
							+ classMap.strClassName + " not defined" );
				} // end catch

				// Array handler.
				if ( classToDecode.isArray() ) {
					value =
						readArrayFromInput( getTypeCodeForClass( classToDecode ), dataStream,
								indexedReferences, vRelatedClassIDs, nIndent + 1 );
				} // end if
				// Other. Read elements sequentially.
				else {
					if ( classMap.bSpecialEncoding ) {
						value =
							readSpecialInstanceData( classToDecode, classMap.abyBinaryClassMap,
									dataStream, indexedReferences,
									vRelatedClassIDs, nIndent + 1 );
					} // end if
					else {
						value = Utilities.createInstance( classMap.strClassName );
						readStandardInstanceData( classMap.abyBinaryClassMap, dataStream, value,
								indexedReferences, vRelatedClassIDs,
								nIndent + 1 );
					} // end else
				} // end else
				return value;
			} // end else
		} // end try
		catch ( IOException e ) {
			throw new SerializationException( "[Unexpected error] " + e.toString() );
		} // end catch
	}

	/**
	 * Read specially-encoded object data.<br>
	 * 
	 * @param objectClass The class of the object to read.
	 * @param classMapData The ClassMap of the object's class.
	 * @param dataStream The stream to read from.
	 * @return Object The decoded object.
	 * @throws SerializationException On error in decoding.
	 */
	@SuppressWarnings("deprecation")
	private Object readSpecialInstanceData( Class objectClass, byte[] classMapData,
			DataInputStream dataStream, boolean indexedReferences, Vector vRelatedClassIDs,
			int nIndent )
	throws SerializationException {
		try {
			// ----- JAVA_CLASS_BOOLEAN
			if ( objectClass.equals( JAVA_CLASS_BOOLEAN ) ) {
				return new Boolean( dataStream.readBoolean() );
			} // end if
			// ----- JAVA_CLASS_CHARACTER
			else if ( objectClass.equals( JAVA_CLASS_CHARACTER ) ) {
				return new Character( dataStream.readChar() );
			} // end else if
			// ----- JAVA_CLASS_BYTE
			else if ( objectClass.equals( JAVA_CLASS_BYTE ) ) {
				return new Byte( dataStream.readByte() );
			} // end else if
			// ----- JAVA_CLASS_SHORT
			else if ( objectClass.equals( JAVA_CLASS_SHORT ) ) {
				return new Short( dataStream.readShort() );
			} // end else if
			// ----- JAVA_CLASS_INTEGER
			else if ( objectClass.equals( JAVA_CLASS_INTEGER ) ) {
				return new Integer( dataStream.readInt() );
			} // end else if
			// ----- JAVA_CLASS_LONG
			else if ( objectClass.equals( JAVA_CLASS_LONG ) ) {
				return new Long( dataStream.readLong() );
			} // end else if
			// ----- JAVA_CLASS_FLOAT
			else if ( objectClass.equals( JAVA_CLASS_FLOAT ) ) {
				return new Float( dataStream.readFloat() );
			} // end else if
			// ----- JAVA_CLASS_DOUBLE
			else if ( objectClass.equals( JAVA_CLASS_DOUBLE ) ) {
				return new Double( dataStream.readDouble() );
			} // end else if
			// ----- JAVA_CLASS_STRING
			else if ( objectClass.equals( JAVA_CLASS_STRING ) ) {
				// The first byte is either a marker or the high byte of the length.
				byte firstByte = dataStream.readByte();
				// Return a null-reference.
				if ( firstByte == (byte)0xFF )
					return null;
				// Return a defined 0-length reference.
				else if ( firstByte == (byte)0xFE )
					return "";
				// Read remaining byte and convert.
				
				byte secondByte = dataStream.readByte();
				int sizeOfString =
					Utilities.unsignedByteToInt( firstByte ) * 256
					+ Utilities.unsignedByteToInt( secondByte );

				byte[] tempStringBytes = new byte[sizeOfString];
				dataStream.read( tempStringBytes );
				return new String( tempStringBytes );
			} // end else if
			// ----- JAVA_CLASS_HASHTABLE
			else if ( JAVA_CLASS_HASHTABLE.isAssignableFrom( objectClass ) ) {
				int hashtableSize = readShorthandIntFromStream( dataStream );
				Hashtable resultHashtable = (Hashtable)Utilities.createInstance( objectClass );
				for ( int idx = 0; idx < hashtableSize; idx++ ) {
					Object[] pair = new Object[2];
					pair[0] =
						readPrefixedInstanceFromInput( dataStream, indexedReferences,
								vRelatedClassIDs,
								nIndent + 1 );
					pair[1] =
						readPrefixedInstanceFromInput( dataStream, indexedReferences,
								vRelatedClassIDs,
								nIndent + 1 );
					resultHashtable.put( pair[0], pair[1] );
				} // end for
				return resultHashtable;
			} // end else if
			// ----- JAVA_CLASS_HASHMAP
			else if ( JAVA_CLASS_HASHMAP.isAssignableFrom( objectClass ) ) {
				int hashtableSize = readShorthandIntFromStream( dataStream );
				HashMap resultHashMap = (HashMap)Utilities.createInstance( objectClass );
				for ( int idx = 0; idx < hashtableSize; idx++ ) {
					Object[] pair = new Object[2];
					pair[0] =
						readPrefixedInstanceFromInput( dataStream, indexedReferences,
								vRelatedClassIDs,
								nIndent + 1 );
					pair[1] =
						readPrefixedInstanceFromInput( dataStream, indexedReferences,
								vRelatedClassIDs,
								nIndent + 1 );
					resultHashMap.put( pair[0], pair[1] );
				} // end for
				return resultHashMap;
			} // end else if
			// ----- JAVA_CLASS_TREEMAP
			else if ( JAVA_CLASS_TREEMAP.isAssignableFrom( objectClass ) ) {
				int treemapSize = readShorthandIntFromStream( dataStream );
				TreeMap resultTreeMap = (TreeMap)Utilities.createInstance( objectClass );
				for ( int idx = 0; idx < treemapSize; idx++ ) {
					Object[] pair = new Object[2];
					pair[0] =
						readPrefixedInstanceFromInput( dataStream, indexedReferences,
								vRelatedClassIDs,
								nIndent + 1 );
					pair[1] =
						readPrefixedInstanceFromInput( dataStream, indexedReferences,
								vRelatedClassIDs,
								nIndent + 1 );
					resultTreeMap.put( pair[0], pair[1] );
				} // end for
				return resultTreeMap;
			} // end else if
			// ----- JAVA_CLASS_VECTOR
			else if ( objectClass.equals( JAVA_CLASS_VECTOR ) ) {
				int vectorSize = readShorthandIntFromStream( dataStream );
				Vector resultVector = new Vector();

				for ( int idx = 0; idx < vectorSize; idx++ ) {
					Object value = null;
					value =
						readPrefixedInstanceFromInput( dataStream, indexedReferences,
								vRelatedClassIDs,
								nIndent + 1 );
					resultVector.add( value );
				} // end for

				return resultVector;
			} // end else if
			// ----- JAVA_CLASS_CLONEABLEVECTOR
			else if ( objectClass.equals( JAVA_CLASS_CLONEABLEVECTOR ) ) {
				int vectorSize = readShorthandIntFromStream( dataStream );
				CloneableVector resultVector = new CloneableVector();
				for ( int idx = 0; idx < vectorSize; idx++ ) {
					Object value = null;
					value =
						readPrefixedInstanceFromInput( dataStream, indexedReferences,
								vRelatedClassIDs,
								nIndent + 1 );
					resultVector.add( value );
				} // end for

				return resultVector;
			} // end else if
			// ----- JAVA_CLASS_ARRAYLIST
			else if ( JAVA_CLASS_ARRAYLIST.isAssignableFrom( objectClass ) ) {
				int arrayListSize = readShorthandIntFromStream( dataStream );
				ArrayList resultArrayList = (ArrayList)Utilities.createInstance( objectClass );
				for ( int idx = 0; idx < arrayListSize; idx++ ) {
					Object value = null;
					value =
						readPrefixedInstanceFromInput( dataStream, indexedReferences,
								vRelatedClassIDs,
								nIndent + 1 );

					resultArrayList.add( value );
				} // end for

				return resultArrayList;
			} // end else if
			// ----- JAVA_CLASS_DATE
			else if ( objectClass.equals( JAVA_CLASS_DATE ) ) {
				long timestamp = dataStream.readLong();
				return new Date( timestamp );
			} // end else if
			// ----- JAVA_CLASS_SQL_DATE
			else if ( objectClass.equals( JAVA_CLASS_SQL_DATE ) ) {
				long timestamp = dataStream.readLong();
				return new java.sql.Date( timestamp );
			} // end else if
			// ----- JAVA_CLASS_SQL_TIMESTAMP
			else if ( objectClass.equals( JAVA_CLASS_SQL_TIMESTAMP ) ) {
				long time = dataStream.readLong();
				int nanos = dataStream.readInt();
				Timestamp ts = new Timestamp( time );
				ts.setNanos( nanos );
				return ts;
			} // end else if
			// ----- JAVA_CLASS_SIMPLETIMEZONE
			else if ( objectClass.equals( JAVA_CLASS_SIMPLETIMEZONE ) ) {
				int rawOffset = dataStream.readInt();
				return new SimpleTimeZone( rawOffset, dataStream.readUTF() );
			} // end else if
			// ----- JAVA_CLASS_BIGINTEGER
			else if ( objectClass.equals( JAVA_CLASS_BIGINTEGER ) ) {
				String strValue = dataStream.readUTF();
				return new BigInteger( strValue );
			} // end else if
			// ----- JAVA_CLASS_BIGDECIMAL
			else if ( objectClass.equals( JAVA_CLASS_BIGDECIMAL ) ) {
				String strValue = dataStream.readUTF();
				return new BigDecimal( strValue );
			} // end else if
			// ----- JAVA_CLASS_URL
			else if ( objectClass.equals( JAVA_CLASS_URL ) ) {
				String urlValue = dataStream.readUTF();
				return new URL( urlValue );
			} // end else if
			// ----- JAVA_CLASS_SIMPLEDATEFORMAT
			else if ( objectClass.equals( JAVA_CLASS_SIMPLEDATEFORMAT ) ) {
				String strValue = dataStream.readUTF();
				return new SimpleDateFormat( strValue );
			} // end if
			// ----- JAVA_CLASS_EXCEPTION
			else if ( JAVA_CLASS_EXCEPTION.isAssignableFrom( objectClass ) ) {
				String exceptionClassName = dataStream.readUTF();
				String exceptionMsg = dataStream.readUTF();

				try {
					Constructor ctor =
						objectClass.getConstructor( JAVA_CLASS_STRING );
					Object pass = ctor.newInstance( exceptionMsg );

					return (Exception)pass;
				} // end try
				catch ( Exception e ) {
					// Failed to instantiate with a (String) constructor.
					// Try with the zero-length constructor.
				} // end if

				// Fall back to the no-argument constructor of the named class.
				try {
					Class exceptionClass = SerializationManager.checkClass( Class.forName( exceptionClassName ) );
					return (Exception)exceptionClass.newInstance();
				} // end try
				catch ( Exception e ) {
					throw new SerializationException( e.toString() );
				} // end catch

			} // end if
			// ----- JAVA_CLASS_CLASS
			else if ( objectClass.equals( JAVA_CLASS_CLASS ) ) {
				String classFullName = dataStream.readUTF();

				try {
					return Class.forName( classFullName );
				} // end try
				catch ( ClassNotFoundException e ) {
					throw new SerializationException( e.toString() );
				} // end catch
			} // end if
			// ----- (none of the above)
			else {
				// There's no special handler here.
				throw new SerializationException( "Internal error - Class "
						+ objectClass.getName() +
						" is declared" + " to be supported but has no" +
						" specialized decoder" );
			} // end else
		} // end try
		catch ( IOException e ) {
			throw new SerializationException( e.toString() );
		} // end catch
	}

	/**
	 * Read a shorthand integer from the input stream.<br>
	 *
	 * @param dataStream DataInputStream The input stream to read from.
	 * @return int The decoded value.
	 * @throws IOException On error in reading.
	 */
	private int readShorthandIntFromStream( DataInputStream dataStream )
	throws IOException {
		// A single 0xFF marker byte means zero.
		byte firstByte = dataStream.readByte();
		if ( firstByte == (byte)0xFF )
			return 0;

		// Otherwise the value is a four-byte big-endian integer.
		byte secondByte = dataStream.readByte();
		byte thirdByte = dataStream.readByte();
		byte fourthByte = dataStream.readByte();

		return
		( Utilities.unsignedByteToInt( firstByte ) << 24 ) +
		( Utilities.unsignedByteToInt( secondByte ) << 16 ) +
		( Utilities.unsignedByteToInt( thirdByte ) << 8 ) +
		Utilities.unsignedByteToInt( fourthByte );
	}

	/**
	 * Debugging entry point: decodes a message file and re-encodes the result.
	 */
	public static void main( String[] args ) {
		try {
			File testFile = new File( "ResponseRetrieveRolesMsg.msgdata" );

			FileInputStream fis = new FileInputStream( testFile );
			DataInputStream dis = new DataInputStream( fis );

			byte[] rawBytes = new byte[(int)testFile.length()];
			dis.readFully( rawBytes );
			dis.close();

			String str = new String( rawBytes );

			SerializationManager sman = new SerializationManager();
			Object obj = sman.decodeObject( rawBytes );

			//-----
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			BinaryObjectStreamer mgrBOS = new BinaryObjectStreamer();
			baos.write( mgrBOS.encodeInstanceData( mgrBOS.encodeClassMap( obj.getClass() ), obj ).abyBinaryData );
			byte[] data = baos.toByteArray();

			System.out.println( "---[data: " + data.length + " bytes]---" );
			System.out.println( new String( data ) );

		} // end try
		catch ( Exception e ) {
			e.printStackTrace();
		} // end catch

		System.exit( 0 );
	}

	/**
	 * This structure represents modifications to be made in a class' body.<br>
	 *
	 */
	static class Fixup {
		int bytePos = 0;
		byte[] dataBlock;
	}

	static Class classForName(String s){
		try{
			return Class.forName(s);
		}catch(java.lang.ClassNotFoundException e){
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}


}
