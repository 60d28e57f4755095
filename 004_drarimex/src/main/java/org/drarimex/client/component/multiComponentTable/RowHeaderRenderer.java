/*
 * Draws each row-header list entry as a centered label styled like the table header. When a
 * selected entry has focus and the vertical scroll bar is not being dragged, it selects the
 * matching table row.
 */
package org.drarimex.client.component.multiComponentTable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

class RowHeaderRenderer extends javax.swing.JLabel implements javax.swing.ListCellRenderer {

    JTableHeader header = null;
    JTable table = null;
    JScrollPane scrollPane = null;
    int row = 0;
    int row2 = 0;

    RowHeaderRenderer(JTable table, JScrollPane scrollPane) {
        this.table = table;
        this.scrollPane = scrollPane;
        header = table.getTableHeader();
        setOpaque(true);
        setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(javax.swing.JLabel.CENTER);
        setForeground(header.getForeground());
        setBackground(header.getBackground());
        setFont(header.getFont());
    }

    public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Rows are only synced for a focused, selected entry. Skipping this while the scroll bar
        // value is adjusting stops scrolling from repeatedly reselecting rows.
        if (isSelected && cellHasFocus && !(scrollPane.getVerticalScrollBar().getValueIsAdjusting())) {
            row = list.getSelectedIndex();
            if (row != -1) {
                table.setRowSelectionInterval(row, row);
            } else {
                // An index of -1 means the list has no selection, so the first table row is
                // selected and the view scrolls back to the top.
                table.setRowSelectionInterval(0,0);
                scrollPane.getVerticalScrollBar().setValue(0);
            }
        }
        //set color according with value isSelected
        setBackground(isSelected ? java.awt.Color.red : header.getBackground() );
        setForeground(isSelected ? header.getForeground() : java.awt.Color.black );
        //get value
        if (value != null)
            setText(value.toString());
        else
            setText("");
        // The table is revalidated and repainted on every render call.
        table.revalidate();
        table.repaint();
        return this ;
    }
}
