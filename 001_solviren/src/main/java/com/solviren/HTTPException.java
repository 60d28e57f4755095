package com.solviren;

/**
 * Carries the status code as text next to the message.
 */
public class HTTPException extends MQException
{
	/**
	 * Constructs an <code>HTTPException</code> with an exception message
	 * and status code that describes the reason for the exception.
	 *
	 * @param status      the status code
	 * @param msg         the error message
	 */
	HTTPException(String status, String msg)
	{
		super(msg);
		m_Status = status;
	}

	/**
	 * Returns the response status code from the HTTP request.
	 *
	 * @return the status of the client HTTP request
	 */
	public String getStatus()
	{
		return m_Status;
	}
	private String m_Status = new String();
};
