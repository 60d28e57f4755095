/*
 * Request message holding a File and a long value, both filled through setters after construction.
 */
package org.drarimex.client.app.attachments.msg;

import java.io.File;

import org.drarimex.transport.msg.OperationRequestMsg;

	/**
	 * Creates a HandleDuplicateNonActiveFileMsg
	 *
	 */
public class HandleDuplicateNonActiveFileMsg extends OperationRequestMsg {
	private File fileValue = null;
	/**
	 * Backs getLongValue and setLongValue and reads 0 until set, just as the File stays null until
	 * setFileValue is called.
	 */
	private long intValue = 0;
	
	public HandleDuplicateNonActiveFileMsg(){
		super();
	}
	
	public long getLongValue(){
		return intValue;
	}
	
	public File getFileValue(){
		return fileValue;
	}
	
	public void setLongValue(long value){
		this.intValue = value;
	}
	
	public void setFileValue(File fileValue){
		this.fileValue = fileValue;
	}
}
