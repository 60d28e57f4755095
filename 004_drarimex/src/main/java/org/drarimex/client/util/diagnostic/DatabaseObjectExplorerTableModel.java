package org.drarimex.client.util.diagnostic;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Class used to display a table record in a data grid.
 */
public class DatabaseObjectExplorerTableModel extends AbstractTableModel
{
    private Vector          rowList=new Vector();
    private DatabaseColumnMetadata [] colData = null;

    /**
     * Keeps the caller's Vector rather than copying it, so changes the panel makes to it appear
     * here after fireTableDataChanged. colData may be null, which gives zero columns.
     */
    public DatabaseObjectExplorerTableModel(Vector rowList,DatabaseColumnMetadata [] colData)    
    {
        super();
        this.rowList = rowList;
        this.colData = colData;
    }

    public int getColumnCount()
    {
        if ( this.colData == null )
           return 0;
        
        return this.colData.length;
    }

    public int getRowCount()
    {
        return rowList.size();
    }

    public String getColumnName(int col)
        {
        // Only called for col below getColumnCount, so colData is not null here.
        return colData[col].columnName;
    }

    public Object getValueAt(int row, int col)
        {

        DatabaseRowData rowData = (DatabaseRowData)rowList.get(row);
        
        // Cells beyond the row's own array show "?".
        if ( col < rowData.colData.length )
           return rowData.colData[col];
        else
           return "?";
        
    }

    public Class getColumnClass(int c)
        {
        // Takes the class from row 0, so it needs at least one row; a null cell there gives Object.
        Object value = getValueAt(0, c);
        return value == null ? Object.class : value.getClass();
    }

    /**
     * The grid is read-only, and setValueAt does nothing.
     */
    public boolean isCellEditable(int row, int col)
        {
       return false;
    }

    public void setValueAt(Object aValue, int row, int col)
        {

     }
    
}
