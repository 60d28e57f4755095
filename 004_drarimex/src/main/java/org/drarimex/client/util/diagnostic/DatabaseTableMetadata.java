/*
 * Column layout of a query result; executeQuery sets tableName to the query text and replaces
 * colInfo.
 */
package org.drarimex.client.util.diagnostic;

public class DatabaseTableMetadata
	{
	String tableName;
	String schemaName;	
	String catalogName;
	DatabaseColumnMetadata [] colInfo;
	}
