package org.drarimex.client.util.diagnostic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only model over a Vector of FileExplorerPanel.FileData. The Vector is held by reference,
 * not copied.
 */
public class FileExplorerTableModel extends AbstractTableModel {

    private Vector fileList = null;

    private final String[] columnNames = { "Name", "Size", "Modified" };

    private SimpleDateFormat df = new SimpleDateFormat("EEE M/d/y HH:mm:ss z");

    /**
     * Constructor
     */
    public FileExplorerTableModel(Vector fileList) {
        this.fileList = fileList;
    }

    /**
     * Gets the number of columns.
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Gets the number of rows.
     */
    public int getRowCount() {
        return fileList.size();
    }

    /**
     * Gets the name of the column identified by index.
     */
    public String getColumnName(int index) {
        return columnNames[index];
    }

    /**
     * Gets the value within a column at the specified row.
     */
    public Object getValueAt(int row, int column) {
        FileExplorerPanel.FileData fd = (FileExplorerPanel.FileData) fileList.get(row);

        if (column == 0) {
            return fd.name;
        } else if (column == 1) {
            // Rounds up to whole kilobytes: 0 -> 0K, 1 -> 1K, 1024 -> 1K, 1025 -> 2K.
            int kilobytes = (fd.size + 1023) / 1024;
            return String.valueOf(kilobytes) + "K";
        } else if (column == 2) {
            return df.format(new Date(fd.lastModified));
        }

        return "?";
    }

    /**
     * Gets the column class, which specifies how the contents of the column should be handled.
     */
    public Class getColumnClass(int column) {
        // Uses the class of row 0's value when there is one, and every column here yields a String.
        if (fileList.isEmpty()) {
            return String.class;
        }
        return getValueAt(0, column).getClass();
    }

    /**
     * Defines whether a column is editable or not.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void setValueAt(Object value, int row, int column) {
        // nothing
    }

}
