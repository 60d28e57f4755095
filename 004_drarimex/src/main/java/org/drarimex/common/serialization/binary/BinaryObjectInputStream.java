package org.drarimex.common.serialization.binary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;

import org.drarimex.common.Utilities;
import org.drarimex.common.serialization.SerializationException;
import org.drarimex.common.serialization.SerializationManager;

/**
 * Defines a binary-format stream that can be used to decode objects from their
 * persistent format back into Java objects.
 */
public class BinaryObjectInputStream extends InputStream
{
	private DataInputStream		innerStream;

//===========================================================================
// PUBLIC FUNCTION: BinaryObjectInputStream()
//===========================================================================
	public BinaryObjectInputStream(
		InputStream		in)
			throws IOException
	{
		// Create the underlying stream; the inner stream must support mark()
		if (!in.markSupported())
			throw new IOException("Inner stream is required to support the mark() function but does not");
		innerStream = new DataInputStream(in);
	}


//===========================================================================
// PUBLIC FUNCTION: read()
//===========================================================================
	public int read()
		throws IOException
	{
		// Just pass it off to the inner stream
		return innerStream.read();
	}


//===========================================================================
// PUBLIC FUNCTION: readObject()
//===========================================================================
	public synchronized Object readObject(boolean bUseV2Checksums)
		throws IOException, SerializationException
	{
		// Prepare a streamer instance
		BinaryObjectStreamer		streamer = new BinaryObjectStreamer();

		// Read in all the class maps
		int		iNumClassMaps = innerStream.readInt();
		for (int i = 0; i < iNumClassMaps; i++)
		{
			// Read in the size of the map
			int		iSize = innerStream.readInt();

			// Read in the map
			byte []		abyMap = new byte[iSize];
			innerStream.readFully(abyMap);

			// Pass these to the streamer
			streamer.acceptClassMap(abyMap);
		} // NEXT map

		// Read in the class ID for this particular instance
		long		lClassID = innerStream.readLong();

		// Read in the raw instance data
		int		iNumInstanceBytes = innerStream.readInt();
		byte []		abyData = new byte[iNumInstanceBytes];
		innerStream.readFully(abyData);

		// Acquire the class map information
		ClassMap		classMap = streamer.getClassMapByID(lClassID);

		// Decode the whole mess
		Object		o = streamer.decodeInstanceData(classMap.abyBinaryClassMap, abyData);

		// Return the object
		return o;
	}



//===========================================================================
// PUBLIC STATIC FUNCTION: main()
//===========================================================================
	public static void main (String[] args) 
	{
		try
		{
			File f = new File("TIEOperationResponseMsg_TEST_9135.msgdata");
			FileInputStream fis = new FileInputStream(f);
			DataInputStream dis = new DataInputStream(fis);
			byte []	abyText = new byte[(int)f.length()];
			dis.readFully(abyText);
			dis.close();
			String	strText = new String(abyText);

			// Convert the text data to an object
			new SerializationManager();
			Object			o = SerializationManager.decodeObject(strText.getBytes());

			// Encode into the JDK format
			ByteArrayOutputStream		bosA = new ByteArrayOutputStream();
			ObjectOutputStream		jdkOut = new ObjectOutputStream(bosA);
			jdkOut.writeObject(o);
			byte []		jdkBytes = bosA.toByteArray();
			byte []		jdkDeflatedBytes = Utilities.deflateByteArray(jdkBytes);

// DEBUG
BinaryObjectStreamer.debugEncoder = true;
			// Now encode into the binary format
			ByteArrayOutputStream		bosB = new ByteArrayOutputStream();
			BinaryObjectOutputStream	binOut = new BinaryObjectOutputStream(bosB);
			binOut.writeObject(o);
			byte []		binBytes = bosB.toByteArray();

			// Deflate the byte stream
			byte []		abyDeflated = Utilities.deflateByteArray(binBytes);
			byte []		abyInflated = Utilities.inflateByteArray(abyDeflated);

			// Test the decoding of the original object
			System.out.println("Original size: " + binBytes.length);
			System.out.println("Deflated size: " + abyDeflated.length);
			System.out.println("Inflated size: " + abyInflated.length);
			System.out.println("JDK size:     " + jdkBytes.length);
			System.out.println("Deflated JDK: " + jdkDeflatedBytes.length);
			ByteArrayInputStream		binInA = new ByteArrayInputStream(binBytes);
			BinaryObjectInputStream		binInStreamA = new BinaryObjectInputStream(binInA);
			Object		binObjA = binInStreamA.readObject(true);
			System.out.println(binObjA);
			ByteArrayInputStream		binInB = new ByteArrayInputStream(abyInflated);
			BinaryObjectInputStream		binInStreamB = new BinaryObjectInputStream(binInB);
			Object		binObjB = binInStreamB.readObject(true);
			System.out.println(binObjB);
		} // END TRY
		catch (Exception e)
		{
			e.printStackTrace();
		} // END CATCH

		// Exit the application
		System.exit(0);
	}

}
