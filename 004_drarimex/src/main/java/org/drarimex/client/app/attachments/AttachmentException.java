package org.drarimex.client.app.attachments;

/**
 * This Class is the custom Exception for Attachment errors.
 */
public class AttachmentException extends Exception {

	public AttachmentException() {
		super();
	}

	/**
	 * Thrown by the AttachmentComm sync methods when the server is unreachable or a sync message
	 * cannot be sent.
	 */
	public AttachmentException(String message) {
		super(message);
	}

}
