/*
 * Shows a Vector of LoadTestPanel.SimulationStatusEntry objects as a read-only table with user
 * type, activity and frequency columns. The constructor keeps the caller's Vector reference, and
 * size and rows are read from it on every call, so later changes to that Vector appear the next
 * time the table asks.
 */
package org.drarimex.client.util.diagnostic;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LoadTestCurrentStatusTableModel extends AbstractTableModel
{
    private Vector statusEntries = null;
    private final String[] columnNames = {"User Type", "Activity", "Frequency"};

    public LoadTestCurrentStatusTableModel(Vector statusEntries)
    {
        super();
        this.statusEntries = statusEntries;
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return statusEntries.size();
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
        // Out-of-range rows yield an empty string instead of an index exception.
        if (row >= statusEntries.size()) {
            return "";
        }

        LoadTestPanel.SimulationStatusEntry entry =
            (LoadTestPanel.SimulationStatusEntry)statusEntries.
            get(row);

        if (col == 0)
            return entry.userType;
        else if (col == 1)
            return entry.activity;
        else if (col == 2)
            return String.valueOf(entry.frequency);
        else
            return "?";
    }

    /**
     * Probes row 0, so with an empty Vector the guard above returns "" and the column reports
     * String.
     */
    public Class getColumnClass(int col)
    {
        return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void setValueAt(Object value, int row, int col) { }
}
