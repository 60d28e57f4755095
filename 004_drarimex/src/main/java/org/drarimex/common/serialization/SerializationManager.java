package org.drarimex.common.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.serialization.binary.BinaryObjectInputStream;
import org.drarimex.common.serialization.binary.BinaryObjectOutputStream;
import org.drarimex.common.serialization.neutral.TextObjectInputStream;
import org.drarimex.common.serialization.neutral.TextObjectOutputStream;

/**
 * Implements a static central wrapper for the serialization of CMIS objects and messages.
 * This wrapper function can be used to encode any content that must be streamed as a
 * string (such as XML messaging or database cached messages).
 */
public class SerializationManager 
{
	static String		CONFIG_FILE_NAME	= "SerializationManagerConfig.xml";
	static Configuration		cfgFile;

//===========================================================================
// PUBLIC EXTERNS
//===========================================================================
	public static byte		ENCODER_JDK = 1;	// JDK object streamer
	public static byte		ENCODER_NEUTRAL = 2;	// Platform neutral streamer
	public static byte		ENCODER_BINARY = 3;	// Binary streamer

//===========================================================================
// PUBLIC STATIC DATA
//===========================================================================
	public static byte		byDefaultEncoder;
	public static boolean	enforceEncodingMethod;

	static
	{
		try
		{
			// Read our configuration information
			cfgFile = ConfigurationManager.getConfiguration(CONFIG_FILE_NAME);
			String		strDefEncoding = cfgFile.getStringDef("serialization/defaultencoder", "neutral").toLowerCase();
			enforceEncodingMethod = cfgFile.getBooleanDef("serialization/enforce", false);
			System.out.println("Default serialization format is '" + strDefEncoding + "'");
			if ("jdk".equals(strDefEncoding))
				byDefaultEncoder = SerializationManager.ENCODER_JDK;
			else if ("cmis".equals(strDefEncoding))
				byDefaultEncoder = SerializationManager.ENCODER_NEUTRAL;
			else if ("cmis1".equals(strDefEncoding))
				byDefaultEncoder = SerializationManager.ENCODER_NEUTRAL;
			else if ("neutral".equals(strDefEncoding))
				byDefaultEncoder = SerializationManager.ENCODER_NEUTRAL;
			else if ("binary".equals(strDefEncoding))
				byDefaultEncoder = SerializationManager.ENCODER_BINARY;
			else
			{
				System.out.println("Invalid serialization format: " + strDefEncoding);
				System.out.println("Defaulting to 'jdk' serialization");
				byDefaultEncoder = SerializationManager.ENCODER_JDK;
			}
		} // END TRY
		catch (Exception e)
		{
			e.printStackTrace();
			byDefaultEncoder = SerializationManager.ENCODER_NEUTRAL;
		} // END CATCH
	} // END STATIC

	public static boolean getEnforceEncodingMethod()
	{
		return enforceEncodingMethod;
	}

	/**
	 * The classes a decoded object may be built of: the project's own, those of the stand-ins for
	 * outside code that the services carry, the JDK's, any exception, and arrays of these. Classes of
	 * the other libraries on the class path are refused, so bytes from the network can't build them.
	 */
	static final ObjectInputFilter	MESSAGE_CLASSES = ObjectInputFilter.Config.createFilter(
		"java.**;sun.util.calendar.*;org.drarimex.**;com.solviren.**;com.zalrelio.**;com.zentedor.**;"
		+ "gov.noaa.nws.hazcollect.**;org.deegree.**;org.deegree_impl.**;org.opengis.**;!*");
	static final ObjectInputFilter	MESSAGE_FILTER = info -> info.serialClass() != null
		&& Throwable.class.isAssignableFrom(info.serialClass()) ? ObjectInputFilter.Status.ALLOWED : MESSAGE_CLASSES.checkInput(info);

	/**
	 * Returns the class if a decoded object may be of it (see MESSAGE_FILTER), else throws.
	 */
	public static Class checkClass(Class c) throws SerializationException
	{
		ObjectInputFilter.Status	status = MESSAGE_FILTER.checkInput(new ObjectInputFilter.FilterInfo()
		{
			public Class<?> serialClass() { return c; }
			public long arrayLength() { return -1; }
			public long depth() { return 0; }
			public long references() { return 0; }
			public long streamBytes() { return 0; }
		});
		if (status == ObjectInputFilter.Status.REJECTED)
			throw new SerializationException("Class " + c.getName() + " may not be decoded");
		return c;
	}

//===========================================================================
// PUBLIC STATIC FUNCTION: encodeObject()
//===========================================================================
	public static byte[] encodeObject(
		Object	o,
		byte	byEncoding)
			throws Exception
	{
		ByteArrayOutputStream		bos = new ByteArrayOutputStream();

		// Start with the encoding type
		bos.write(byEncoding);

		if (byEncoding == ENCODER_JDK)
			encodeUsingJDK(o, bos);
		else if (byEncoding == ENCODER_NEUTRAL)
			encodeUsingNeutral(o, bos);
		else if (byEncoding == ENCODER_BINARY)
			encodeUsingBinary(o, bos);
		else
			throw new SerializationException("Internal error - unknown encoding type specified: " + byEncoding);

		// Return the encoded object
		return bos.toByteArray();
	}


//===========================================================================
// PUBLIC STATIC FUNCTION: encodeObject()
//===========================================================================
	public static byte[] encodeObject(
		Object	o)
			throws Exception
	{
		return encodeObject(o, SerializationManager.byDefaultEncoder);
	}


//===========================================================================
// PUBLIC STATIC FUNCTION: decodeObject()
//===========================================================================
	public static Object decodeObject(
		byte []	abyData)
			throws Exception
	{
		// Create a byte stream
		ByteArrayInputStream	bis = new ByteArrayInputStream(abyData);

		// Determine which decoder to use
		byte		byEncoding = (byte) bis.read();

		try
		{
			if (byEncoding == ENCODER_JDK)
				return (decodeUsingJDK(bis));
			else if (byEncoding == ENCODER_NEUTRAL)
				return (decodeUsingNeutral(bis));
			else if (byEncoding == ENCODER_BINARY)
				return (decodeUsingBinary(bis));
			else
				throw new SerializationException("Internal error - unknown encoding type encountered: " + byEncoding);
		}
		catch (Throwable tx)
		{
			// Rethrow to the outer context
			throw tx;
		}
	}


//===========================================================================
// PROTECTED STATIC FUNCTION: encodeUsingJDK()
//===========================================================================
	protected static void encodeUsingJDK(
		Object					o,
		ByteArrayOutputStream				bos)
			throws Exception
	{
		// Create an object output stream
		ObjectOutputStream		os = new ObjectOutputStream(bos);

		// Write the object
		os.writeObject(o);

		// Close the stream
		os.close();
	}



//===========================================================================
// PROTECTED STATIC FUNCTION: encodeUsingNeutral()
//===========================================================================
	protected static void encodeUsingNeutral(
		Object					o,
		ByteArrayOutputStream				bos)
			throws Exception
	{
		// Create a platform neutral object output stream
		TextObjectOutputStream		os = new TextObjectOutputStream(bos);

		// Write the object (!!!)
		try
		{
			os.writeObject(o);

			// Close the stream
			os.close();
		} // END TRY
		catch (java.lang.Error e)
		{
			// We need a better error reporting scheme than this, somehow
			System.out.println("RUNTIME ERROR (" + e.toString() + ") while streaming object of class '" + os.getMostRecentClass().getName() + "'");
			System.out.println("Error occurred near the following field: " + os.getMostRecentLocation());
			System.out.println("Source of error:");
			e.printStackTrace();
			throw e;
		}
		catch (Exception e)
		{
			System.out.println("Exception (" + e.toString() + ") while streaming object of class '" + os.getMostRecentClass().getName() + "'");
			System.out.println("Error occurred near the following field: " + os.getMostRecentLocation());
			System.out.println("Source of error:");
			e.printStackTrace();
			throw e;
		} // END CATCH
	}


//===========================================================================
// PROTECTED STATIC FUNCTION: encodeUsingBinary()
//===========================================================================
	protected static void encodeUsingBinary(
		Object					o,
		ByteArrayOutputStream				bos)
			throws Exception
	{
		// Create a binary object output stream
		BinaryObjectOutputStream		os = new BinaryObjectOutputStream(bos);

		// Write the object (!!!)
		try
		{
			os.writeObject(o);

			// Close the stream
			os.close();
		} // END TRY
		catch (java.lang.Error e)
		{
			// We need a better error reporting scheme than this, somehow
			e.printStackTrace();
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		} // END CATCH
	}


//===========================================================================
// PROTECTED STATIC FUNCTION: decodeUsingJDK()
//===========================================================================
	protected static Object decodeUsingJDK(
		ByteArrayInputStream				bis)
			throws Exception
	{
		// Create an inner object input stream
		ObjectInputStream		is = new ObjectInputStream(bis);
		is.setObjectInputFilter(MESSAGE_FILTER);

		// Read the object
		Object		o = is.readObject();

		// Close the stream
		is.close();

		return o;
	}


//===========================================================================
// PROTECTED STATIC FUNCTION: decodeUsingNeutral()
//===========================================================================
	protected static Object decodeUsingNeutral(
		ByteArrayInputStream				bis)
			throws Exception
	{
		// Create an inner object input stream
		TextObjectInputStream		is = new TextObjectInputStream(bis);

		// Read the object
		Object		o = is.readObject(true);

		// Close the stream
		is.close();

		return o;
	}


//===========================================================================
// PROTECTED STATIC FUNCTION: decodeUsingBinary()
//===========================================================================
	protected static Object decodeUsingBinary(
		ByteArrayInputStream				bis)
			throws Exception
	{
		// Create an inner object input stream
		BinaryObjectInputStream		is = new BinaryObjectInputStream(bis);

		// Read the object
		Object		o = is.readObject(true);

		// Close the stream
		is.close();

		return o;
	}

}
