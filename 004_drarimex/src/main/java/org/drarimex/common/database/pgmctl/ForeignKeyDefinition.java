package org.drarimex.common.database.pgmctl;

/**
 * A foreign key: its name, the referencing table and column and the referenced table and column.
 */
public class ForeignKeyDefinition
{
    public String name;
    public String sourceTable;
    public String sourceColumn;
    public String targetTable;
    public String targetColumn;
}
