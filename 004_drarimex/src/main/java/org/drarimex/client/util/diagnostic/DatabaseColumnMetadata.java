package org.drarimex.client.util.diagnostic;

/**
 * Holds one database column's name, type name, size, decimal digits and nullability.
 */
public class DatabaseColumnMetadata
{
	public DatabaseColumnMetadata()
	{
	}
	
	String columnName;
	String typeName; // VARCHAR, etc
	int size; // column size
	int decDigits;
	int nullible; // DatabaseMetaData.columnNoNulls, columnNullable, columnNullableUnknown
}
