/*
 * Serializable holder pairing a file's name with its raw bytes, stored by reference. The
 * no-argument constructor gives an empty name and null content, so readers of getFileByteArray
 * must allow for null.
 */
package org.drarimex.client.app.attachments;

import java.io.Serializable;

/**
 * Holds the name and the content of an attached file.
 */
public class AttachmentFileObject implements Serializable {

	private byte[] fileByteArray;
	private String fileName;
	
	

	public AttachmentFileObject(byte[] fileAsByteArray, String fileName) {
		super();
		this.fileByteArray = fileAsByteArray;
		this.fileName = fileName;
	}
	
	public AttachmentFileObject() {
		super();
		this.fileByteArray = null;
		this.fileName = "";
	}
	
	

	public byte[] getFileByteArray() {
		return fileByteArray;
	}

	public String getFileName() {
		return fileName;
	}
	
	


}
