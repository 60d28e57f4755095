/*
 * Builds two one-column, read-only tables with the same helper. The names table goes in the row
 * header and the values table in the view, so row i of each lines up when both arrays have the
 * same length.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * A one-column table of values whose rows are headed by names. The names show the descriptions
 * and the values the tool tips given for them.
 */
public class RowHeaderSimpleTable extends JScrollPane {

    public RowHeaderSimpleTable(Component parent, String[] names, String[] values, String[] descriptions,
            String[] tooltips) {
        JTable header = table(names, descriptions);
        header.setBackground(UIManager.getColor("TableHeader.background"));
        // Sizing the row header's viewport to the whole names table keeps every name visible when
        // the values scroll.
        header.setPreferredScrollableViewportSize(header.getPreferredSize());
        setViewportView(table(values, tooltips));
        setRowHeaderView(header);
        // Fixes the row header at the table's preferred width so the scroll pane does not shrink
        // it.
        getRowHeader().setPreferredSize(header.getPreferredSize());
        // Removes the column header area so no empty header strip shows above the values.
        setColumnHeaderView(null);
    }

    /**
     * Adds one row per cell in array order and gives tips by row index. Cells that cannot be
     * edited keep the shown text fixed.
     */
    private static JTable table(String[] cells, final String[] tips) {
        DefaultTableModel model = new DefaultTableModel(0, 1) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (int i = 0; i < cells.length; i++) {
            model.addRow(new Object[] { cells[i] });
        }
        JTable table = new JTable(model) {
            public String getToolTipText(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                // Rows past the end of tips get no tip. For example, with three cells and two
                // tips, row 2 shows none.
                return (row >= 0 && row < tips.length) ? tips[row] : null;
            }
        };
        // Without a table header, the scroll pane has no column header to show.
        table.setTableHeader(null);
        return table;
    }
}
