package org.drarimex.appserver.service.session;

// 	Exception signalling that a session could not be found
public class SessionNotFoundException
extends Exception
{
	/**
	 * Constructors mirror those of Exception, so message and cause behave as usual.
	 */
	public SessionNotFoundException()
	{
	}
	
	public SessionNotFoundException(String message)
	{
		super(message);
	}
	
	public SessionNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	public SessionNotFoundException(Throwable cause)
	{
		super(cause);
	}
	
}
