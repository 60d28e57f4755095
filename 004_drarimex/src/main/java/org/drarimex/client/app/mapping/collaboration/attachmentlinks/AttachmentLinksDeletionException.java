/*
 * Checked exception for a failed deletion of attachment links, whose constructors pass message and
 * cause straight to Exception. AttachmentLinksController throws it wrapping the TransportException
 * when sending its remove-links message fails.
 */
package org.drarimex.client.app.mapping.collaboration.attachmentlinks;

public class AttachmentLinksDeletionException extends Exception
{

	public AttachmentLinksDeletionException() 
	{
	}
	
	/**
	 * @param message
	 */
	public AttachmentLinksDeletionException(String message) 
	{
		super(message);
	}
	
	/**
	 * @param message
	 * @param cause
	 */
	public AttachmentLinksDeletionException(String message, Throwable cause) 
	{
		super(message, cause);
	}
	
	/**
	 * @param cause
	 */
	public AttachmentLinksDeletionException(Throwable cause) 
	{
		super(cause);
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) 
	{
		new AttachmentLinksDeletionException();
	}
}
