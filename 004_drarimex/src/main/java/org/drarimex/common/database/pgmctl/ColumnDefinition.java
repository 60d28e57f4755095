/*
 * Describes one column: its name, numeric type code, nullability, maximum length and default.
 */
package org.drarimex.common.database.pgmctl;

public class ColumnDefinition
{
    public String name;
    public long dataType;
    public boolean nullible;
    public long maxLength;
    public Object defaultValue = null;
}
