package org.drarimex.common.serialization.binary;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.drarimex.common.serialization.SerializationException;
import org.drarimex.common.serialization.SerializationManager;

/**
 * Defines a binary-format stream that can be used to encode objects into a binary
 * persistent format using the Java classmap and metadata functions.
 */


public class BinaryObjectOutputStream extends OutputStream
{
	private DataOutputStream		innerStream;

//===========================================================================
// PUBLIC FUNCTION: BinaryObjectOutputStream()
//===========================================================================
	public BinaryObjectOutputStream(OutputStream out)
	{
		// Create the underlying stream
		innerStream = new DataOutputStream(out);
	}


//===========================================================================
// PUBLIC FUNCTION: write()
//===========================================================================
	public void write(int b)
		throws IOException
	{
		// Just pass it off to the inner stream
		innerStream.write(b);
	}


//===========================================================================
// PUBLIC FUNCTION: flush()
//===========================================================================
	public void flush()
		throws IOException
	{
		// Just pass it off to the inner stream
		innerStream.flush();
	}


//===========================================================================
// PUBLIC FUNCTION: close()
//===========================================================================
	public void close()
		throws IOException
	{
		// Just pass it off to the inner stream
		innerStream.close();
	}


//===========================================================================
// PUBLIC FUNCTION: writeObject()
//===========================================================================
	public synchronized void writeObject(Object o)
		throws IOException, SerializationException
	{
		// Prepare a streamer instance
		BinaryObjectStreamer		streamer = new BinaryObjectStreamer();

		// Obtain the ClassMap and instance data
		ClassMap			classMap = streamer.encodeClassMap(o.getClass());
		InstanceData		instance = streamer.encodeInstanceData(classMap, o);

		// Spit out the number of class maps
		innerStream.writeInt(instance.vRefClassIDs.size());

		// Iterate over the class maps related to this class and encode them all
		for (int i = 0; i < instance.vRefClassIDs.size(); i++)
		{
			// Get this class ID and obtain the map
			ClassMap		classMap1 = streamer.getClassMapByID((Long)instance.vRefClassIDs.get(i));

			// Spit out the size of this map and output it
			innerStream.writeInt(classMap1.abyBinaryClassMap.length);
			innerStream.write(classMap1.abyBinaryClassMap);
		} // NEXT map

		// Write the class ID header
		innerStream.writeLong(instance.iClassID);

		// Write the raw instance data (ie, everything after the object map info)
		innerStream.writeInt(instance.abyBinaryData.length);
		innerStream.write(instance.abyBinaryData);
	}


//===========================================================================
// PUBLIC STATIC FUNCTION: main()
//===========================================================================
	public static void main (String[] args) 
	{
		try
		{
			File f = new File("ResponseRetrieveRolesMsg.msgdata");
			FileInputStream fis = new FileInputStream(f);
			DataInputStream dis = new DataInputStream(fis);
			byte []	abyText = new byte[(int)f.length()];
			dis.readFully(abyText);
			dis.close();
			String	strText = new String(abyText);

			// Convert the text data to an object
			new SerializationManager();
			Object			o = SerializationManager.decodeObject(strText.getBytes());

			// Now encode into the binary format
			ByteArrayOutputStream		bosB = new ByteArrayOutputStream();
			BinaryObjectOutputStream	binOut = new BinaryObjectOutputStream(bosB);
			binOut.writeObject(o);
			byte []		binBytes = bosB.toByteArray();
			System.out.println("---[data: " + binBytes.length + " bytes]---");
			System.out.println(new String(binBytes));
		} // END TRY
		catch (Exception e)
		{
			e.printStackTrace();
		} // END CATCH

		// Exit the application
		System.exit(0);
	}

}
