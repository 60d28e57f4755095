package org.drarimex.client.component.multiComponentTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Header mouse handler of a MultiComponentJTable: a click on a column header moves that column to
 * its next sort state in the renderer and, while sorting is enabled, sorts the table by it.
 */
public class HeaderListener extends MouseAdapter
{
    private JTableHeader header;
    private SortButtonRenderer renderer;
    private boolean sortEnabled = true;

    public HeaderListener(JTableHeader header, SortButtonRenderer renderer)
    {
        this.header = header;
        this.renderer = renderer;
    }

    public void setSortEnabled(boolean sortEnabled)
    {
        this.sortEnabled = sortEnabled;
    }

    public void mousePressed(MouseEvent e)
    {
        int col = header.columnAtPoint(e.getPoint());
        renderer.setPressedColumn(col);
        header.repaint();
    }

    public void mouseReleased(MouseEvent e)
    {
        int col = header.columnAtPoint(e.getPoint());
        renderer.setPressedColumn(-1);
        if (sortEnabled && col >= 0)
        {
            JTable table = header.getTable();
            renderer.setSelectedColumn(col);
            int modelCol = table.convertColumnIndexToModel(col);
            if (table.getModel() instanceof SortableTableModel)
                ((SortableTableModel)table.getModel()).sortByColumn(modelCol, renderer.getState(col));
        }
        header.repaint();
    }
}
