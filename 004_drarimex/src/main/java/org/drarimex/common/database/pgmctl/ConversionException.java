package org.drarimex.common.database.pgmctl;

/**
* Exception thown when an SQL value can not be converted to a Java Object or different data type.
*/

public class ConversionException extends DatabaseProcessorException
{
	/**
	* Constructor.
	*/

	public ConversionException()
	{
		// No message is passed; any default text comes from the superclass constructor.
		super();
	}

	/**
	* Constructor.
	* @param message java.lang.String
	*/

	public ConversionException(String message)
	{
		super(message);
	}
}
