/*
 * Converts between an AttachmentFileObject (a byte array plus a file name) and a file on disk, in
 * both directions. Writing creates a file in the current working directory named after the last
 * path part of the object's name. Reading loads the whole file into an array sized from its length
 * and pairs it with the file's name. Failing to open a file throws a RuntimeException.
 */
package org.drarimex.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.drarimex.client.app.attachments.AttachmentFileObject;

public class FileConversionUtility {  

	public File serializeBytesToFile(AttachmentFileObject attachmentFileObject) {
		byte[] byteArray = attachmentFileObject.getFileByteArray();
		String fileName = attachmentFileObject.getFileName();
		
		FileOutputStream fileOutputStream = null;
		// getName() drops any directory part, so a name of "docs/a.txt" becomes "a.txt", resolved
		// against the working directory.
		File newFile = new File(new File(fileName).getName());
		try {
			fileOutputStream = new FileOutputStream(newFile);
		} catch (FileNotFoundException fnfe) {
			System.out.println("Can't find file to write to: " + fnfe);
			throw new RuntimeException("Can't find file to write to: " + fnfe, fnfe);
		}
		try {
			fileOutputStream.write(byteArray);
			fileOutputStream.close();
		} catch (IOException ioe) {
			System.out.println("Error writting to file: " + ioe);
			try {
				// Close is tried again here because a failed write skips the close in the try
				// block.
				fileOutputStream.close();
			} catch (IOException closeIoe) {
				System.out.println("Error closing file: " + closeIoe);
			}
			throw new RuntimeException("Error writting to file: " + ioe, ioe);
		}
	
		return newFile;
	}
	
	public AttachmentFileObject serializeFileToBytes(File attachmentFile) {
		FileInputStream is = null;
	    Long length = attachmentFile.length();
	    // Convert from Long to int
	    int lengthInt = new Long(length).intValue();
	    byte[] fileByteArray = new byte[lengthInt];
	    try {
	      is = new FileInputStream(attachmentFile);
	    } catch (FileNotFoundException fnfe) {
	    	System.out.println("Could not find file to read: " + fnfe);
	    	throw new RuntimeException("Could not find file to read: " + fnfe, fnfe);
	    } 
	    // A single read may return fewer bytes than asked for, so the loop keeps reading until the
	    // array is full. An early end of stream or an IOException stops it, leaving the unread
	    // bytes as zero.
	    for (int index = 0; index < lengthInt; ) {
	      try {
			int read = is.read(fileByteArray, index, lengthInt - index);
			if (read < 0) {
				break;
			}
			index += read;
		} catch (IOException ioe) {
			System.out.println("Unable to read from InputStream: " + ioe);
			break;
		}
	    }
	    try {
	      is.close();
	    } catch (IOException ioe) {
	    	System.out.println("Unable to close InputStream: " + ioe);
	    }
	    
	    String fileName = attachmentFile.getName();
	    
	    
	    
	    return new AttachmentFileObject(fileByteArray, fileName);
	}
}
