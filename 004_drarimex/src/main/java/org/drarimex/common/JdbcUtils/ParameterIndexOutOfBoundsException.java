/*
 * An SQLException subtype with no behaviour of its own; both constructors only pass through to
 * SQLException.
 */
package org.drarimex.common.JdbcUtils;

import java.sql.SQLException;

public class ParameterIndexOutOfBoundsException extends SQLException
{
	public ParameterIndexOutOfBoundsException()
	{
		super();
	}

	public ParameterIndexOutOfBoundsException(String i_description)
	{
		super(i_description);
	}
}
