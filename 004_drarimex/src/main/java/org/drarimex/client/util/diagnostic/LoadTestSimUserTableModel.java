/*
 * Shows a Vector of LoadTestPanel.SimulatedUser objects as a read-only table of base name, user
 * count and a summary of the user's activity patterns. The constructor keeps the caller's Vector
 * reference, and each row is read from it on demand.
 */
package org.drarimex.client.util.diagnostic;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LoadTestSimUserTableModel extends AbstractTableModel
{
    private Vector simUsers = null;
    private final String[] columnNames =
        {"Name", "Count", "Activity Patterns"};


    public LoadTestSimUserTableModel(Vector simUsers)
    {
        super();
        this.simUsers = simUsers;
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return simUsers.size();
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
        // Out-of-range rows return an empty string rather than throwing.
        if (row >= simUsers.size()) {
            return "";
        }

        LoadTestPanel.SimulatedUser user =
            (LoadTestPanel.SimulatedUser)simUsers.get(row);

        if (col == 0)
            return user.userBaseName;
        else if (col == 1)
            return String.valueOf(user.userCount);
        else if (col == 2)
        {
            if (user.activityList.size() == 0) {
                return "<none defined>";
            }
            else if (user.activityList.size() == 1)
            {
                return
                    ((LoadTestPanel.SimulatedAction)user.activityList.firstElement())
                    .activity;
            }
            else {
                return
                    new StringBuffer().append(String.valueOf(user.activityList.size())).append(" patterns defined").toString();
            }
        }
        else {
            return "?";
        }
    }

    public Class getColumnClass(int col)
    {
        // Uses row 0 as a sample; an empty Vector makes the range guard return "", so the column
        // reports String.
        return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void setValueAt(Object value, int row, int col) { }
}
