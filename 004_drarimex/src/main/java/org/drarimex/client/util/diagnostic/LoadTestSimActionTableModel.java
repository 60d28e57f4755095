/*
 * Shows a Vector of LoadTestPanel.SimulatedAction objects as a read-only table of activity, start
 * time, frequency and repeat setting. The constructor keeps the caller's Vector reference, and
 * every call reads it directly. Start time and frequency are scaled to milliseconds by their unit
 * type and formatted with Utilities.getTimeDiffText.
 */
package org.drarimex.client.util.diagnostic;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.drarimex.common.Utilities;

public class LoadTestSimActionTableModel extends AbstractTableModel
{
    private Vector simActions = null;
    private final String[] columnNames =
        {"Activity", "Start Time", "Frequency", "Repeat"};

    public LoadTestSimActionTableModel(Vector simActions)
    {
        super();
        this.simActions = simActions;
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return simActions.size();
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
        // Rows beyond the Vector's size give an empty string instead of an index exception.
        if (row >= simActions.size()) {
            return "";
        }

        LoadTestPanel.SimulatedAction action =
            (LoadTestPanel.SimulatedAction)simActions.get(row);

        if (col == 0)
            return action.activity;
        else if (col == 1)
        {
            // interval type: 1 = seconds, 2 = minutes, 3 = hours; converted to ms
            double ms = action.startInterval;
            // A start interval of 2 with type 2 becomes 2 * 1000 * 60 = 120000 ms. A type other
            // than 1 to 3 leaves the value unscaled, so it is treated as milliseconds already.
            if (action.startIntervalType == 1) {
                ms *= 1000;
            }
            else if (action.startIntervalType == 2) {
                ms = ms * 1000 * 60;
            }
            else if (action.startIntervalType == 3) {
                ms = ms * 1000 * 60 * 60;
            }

            // Math.round turns the double into a whole number of milliseconds before formatting.
            return
                Utilities.getTimeDiffText(
                    Math.round(ms), true);
        }
        else if (col == 2)
        {
            // Repeat frequency uses the same unit scaling as the start time, driven by
            // repeatFrequencyType. For example, 1.5 with type 3 gives 5400000 ms.
            double ms = action.repeatFrequency;
            if (action.repeatFrequencyType == 1) {
                ms *= 1000;
            }
            else if (action.repeatFrequencyType == 2) {
                ms = ms * 1000 * 60;
            }
            else if (action.repeatFrequencyType == 3) {
                ms = ms * 1000 * 60 * 60;
            }

            return
                Utilities.getTimeDiffText(
                    Math.round(ms), true);
        }
        else if (col == 3) {
            // A repeat count of 1, or repeatPattern being false, both show as "once".
            if (action.repeatPattern && (action.repeatCount != 1))
            {
                // Integer.MAX_VALUE marks a repeat with no end and is shown as "continuously".
                // Other counts show as text, so 5 shows "5 times".
                if (action.repeatCount == Integer.MAX_VALUE) {
                    return "continuously";
                }
                else {
                    return new StringBuffer().append(action.repeatCount).append(" times").toString();
                }
            }
            else {
                return "once";
            }
        }
        else {
            return "?";
        }
    }

    public Class getColumnClass(int col)
    {
        // Probes row 0; with an empty Vector this gets "" from the range guard, so the column
        // reports String.
        return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void setValueAt(Object value, int row, int col) { }
}
