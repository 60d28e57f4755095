package org.drarimex.client.app.attachments;

/**
 * This Class is the custom Exception for Attachment errors.
 */
public class AttachmentFTPException extends Exception {

	public AttachmentFTPException() {
		super();
	}

	public AttachmentFTPException(String message) {
		super(message);
	}
	
	  /**
	   * Keeps the underlying cause so an FTP failure can be traced through the stack.
	   */
	  public AttachmentFTPException(String message, Throwable cause) {
		    super(message, cause);
		  }

		  public AttachmentFTPException(Throwable cause) {
		    super(cause);
		  }

}
