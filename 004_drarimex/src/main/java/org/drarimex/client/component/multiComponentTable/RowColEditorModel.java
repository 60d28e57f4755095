package org.drarimex.client.component.multiComponentTable;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

/**
 * The editors set for single cells of a table, by row and column.
 */
public class RowColEditorModel
{
    private Hashtable editors = new Hashtable();

    public void addEditorForRowCol(int row, int col, TableCellEditor editor)
    {
        editors.put(row + "," + col, editor);
    }

    public TableCellEditor getEditor(int row, int col)
    {
        return (TableCellEditor)editors.get(row + "," + col);
    }
}
