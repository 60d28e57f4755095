/*
 * One result row; colData holds cell strings by column position, sized by executeQuery.
 */
package org.drarimex.client.util.diagnostic;

public class DatabaseRowData
{
	String [] colData;
}
