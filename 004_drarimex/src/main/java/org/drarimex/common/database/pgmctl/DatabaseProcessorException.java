package org.drarimex.common.database.pgmctl;

/**
* Exception thrown when a table, column or key definition cannot be turned into SQL.
*/

public class DatabaseProcessorException extends Exception
{
	public DatabaseProcessorException()
	{
		super();
	}

	public DatabaseProcessorException(String message)
	{
		super(message);
	}
}
