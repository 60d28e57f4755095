/*
 * Extends TableSorter with read access to its sort state and with a header click listener that
 * sorts by the model column under the pointer. Listeners are kept per table, so this class adds at
 * most one per table and can remove it later.
 */
package org.drarimex.client.component.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * The sorter of a CMISMultiPanel table: sorts by the column whose header is clicked, the second
 * click on the same column reversing the order.
 */
public class CMISTableSorter extends TableSorter
{
    /**
     * Maps each JTable to the listener added to its header, which lets
     * removeMouseListenerFromHeaderInTable find it.
     */
    private Hashtable headerListeners = new Hashtable();

    public CMISTableSorter(TableModel model)
    {
        super(model);
    }

    public int getModelRow(int row)
    {
        return getRow(row);
    }

    public int getSortedColumn()
    {
        return sortingColumn;
    }

    public boolean getIsAscending()
    {
        return ascending;
    }

    public void addMouseListenerToHeaderInTable(final JTable table)
    {
        if (headerListeners.containsKey(table))
            return;
        MouseAdapter listener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                JTableHeader header = table.getTableHeader();
                // Converts the clicked view column to a model column, so sorting follows the data
                // after columns are dragged; a click off any column gives -1 and is ignored.
                // Clicking the sorted column flips its order; any other column starts ascending.
                int column = table.convertColumnIndexToModel(header.columnAtPoint(e.getPoint()));
                if (e.getClickCount() == 1 && column != -1)
                    sortByColumn(column, column == sortingColumn ? !ascending : true);
            }
        };
        table.getTableHeader().addMouseListener(listener);
        headerListeners.put(table, listener);
    }

    public void removeMouseListenerFromHeaderInTable(JTable table)
    {
        MouseAdapter listener = (MouseAdapter)headerListeners.remove(table);
        if (listener != null)
            table.getTableHeader().removeMouseListener(listener);
    }
}
