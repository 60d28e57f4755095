/*
 * Pairs a column name and numeric type code with one value.
 */
package org.drarimex.common.database.pgmctl;

public class ColumnValue
{
    public long    dataType;
    public String  columnName;
    public Object  value;
}
