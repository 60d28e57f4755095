/*
 * Holds a table's old and new column definitions alongside counts of each kind of column change.
 */
package org.drarimex.common.database.pgmctl;

public class ColumnChangeReport
{
    public ColumnDefinition [] oldColData;
    public ColumnDefinition [] newColData;

    /**
     * All six counters start at zero.
     */
    public int colCount = 0;
    public int nameChanges = 0;
    public int datatypeChanges = 0;
    public int columnAdditions = 0;
    public int columnDeletions = 0;
    public int requiredColumnChange = 0;
    
}
