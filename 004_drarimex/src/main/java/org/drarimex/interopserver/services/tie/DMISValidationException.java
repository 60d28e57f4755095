package org.drarimex.interopserver.services.tie;

/**
 * <P>This exception gets thrown by classes implementing validation interfaces
 * if there is a problem validating some data.</p>
 * 
 */
public class DMISValidationException extends Exception
{
	/**
	 * The message and cause are both left null, so code that logs getMessage() gets null from this
	 * form.
	 */
	public DMISValidationException()
	{
		super();
	}

	/**
	 * @param message - the error message
	 */
	public DMISValidationException(String message)
	{
		super(message);
	}

	/**
	 * @param message - the error message
	 * @param cause - the exception that caused this one
	 */
	public DMISValidationException(String message, Throwable cause)
	{
		// Keeping the cause lets callers reach the underlying failure through getCause().
		super(message,cause);
	}

	/**
	 * @param cause - the exception that caused this one
	 */
	public DMISValidationException(Throwable cause)
	{
		super(cause);
	}
}
