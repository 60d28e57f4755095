/*
 * Holds one object in a mutable slot and takes over its Java serialization: writeObject encodes
 * the content with SerializationManager's neutral encoder and writes an int length followed by the
 * bytes, and readObject reads them back and decodes them. equals and hashCode go to the content,
 * so wrappers compare like the objects they hold.
 */
package org.drarimex.appserver.service.session;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.serialization.SerializationManager;

/** * Wrapper class that serializes the wrapped object through the * SerializationManager's neutral encoder, writing it as a length-prefixed * byte array. */
public class  SerializationWrapper implements Serializable {

	private Object objWrapped;
	
	public SerializationWrapper(Object i_objWrapped)
	{
		this.objWrapped = i_objWrapped;
	}
	
    public Object get() {
        return objWrapped;
    }

    public void set(Object i_content) {
    	objWrapped=i_content;
    }
    
    /**
     * Returns the content and empties the slot, after which toString gives the null form.
     */
    public Object remove() {
    	Object retval=objWrapped;
    	objWrapped=null;
    	return retval;
    }    
    
    /**
     * Any encoding failure, including a null result from the encoder, is printed and rethrown as
     * an IOException that carries only the original message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            byte[] b = SerializationManager.encodeObject(objWrapped,SerializationManager.ENCODER_NEUTRAL);
            out.writeInt(b.length);
            out.write(b);
        }
        
        catch (Exception e)
        {
        	e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    private void readObject(ObjectInputStream in)
    	throws IOException, ClassNotFoundException
    	{
        try {
            // A negative length means the stream is corrupt, so it is rejected before any buffer
            // is sized from it.
            int length = in.readInt();
            if (length < 0) {
            	throw new IOException("Invalid encoded length: " + length);
            }
            byte[] b = readBytes(in, length);

            objWrapped = SerializationManager.decodeObject(b);
        }
        
        catch (Exception e)
        {
        	e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }
    
    /**
     * Reads exactly length bytes in 8192-byte chunks, since one read may return fewer bytes than
     * asked. The first buffer is capped at 8192, so a large declared length is not allocated up
     * front. A stream that ends early throws EOFException, and a length of zero returns an empty
     * array.
     */
    private static byte[] readBytes(ObjectInputStream in, int length) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
        	int nbytes = in.read(chunk, 0, Math.min(chunk.length, remaining));
        	if (nbytes < 0) {
        		throw new EOFException("Unexpected end of stream");
        	}
        	buffer.write(chunk, 0, nbytes);
        	remaining -= nbytes;
        }
        return buffer.toByteArray();
    }

    /**
     * True when the other object equals the wrapped content or is a wrapper whose content equals
     * it; for example, a wrapper around operator A equals A itself and any other wrapper around A.
     */
    public boolean equals(Object otherObject) {
	    // Guard for common case
	    if (otherObject.equals(objWrapped)) {
	    	return true;
	    }
	    if (otherObject instanceof SerializationWrapper) {
	    	SerializationWrapper other =
	    		(SerializationWrapper)otherObject;
	    	if (objWrapped.equals(other.get())) {
	    		return true;
	    	}
	    }
    	return false;
    }
    
    public int hashCode() {
    	return objWrapped.hashCode();
    }

    public String toString() {
    	if (objWrapped==null) {
    		return "SerializationWrapper:null";
    	}
    	return "SerializationWrapper:" + objWrapped.toString();
    }

	public static void main(String[] args)
	{
		CMISOperator oOperator = new CMISOperator();
		oOperator.setLoginID("user1");
		oOperator.setCOGID(1000);
		new SerializationWrapper(oOperator);
	}
}
