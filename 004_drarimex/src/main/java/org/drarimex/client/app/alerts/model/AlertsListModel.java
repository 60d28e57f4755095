/*
 * Wraps a CMISTableModel and forwards row edits, change events and cell and column queries to it.
 * Every method first checks that the held object is a CMISTableModel; if it is not, as when the
 * constructor got null, mutators do nothing and queries return a fallback: -1 for counts and null
 * otherwise. Callers must therefore read -1 and null as no model rather than as an empty table.
 */
package org.drarimex.client.app.alerts.model;

import java.util.Vector;

import org.drarimex.client.component.common.CMISMultiPanel.CMISTableModel;

public class AlertsListModel {

    /**
     * Typed as Object and visible to the whole package, so code in this package can replace it;
     * each call re-checks its type before casting.
     */
    Object listModel = null;

    /**
     * Keeps the given model as it is; passing null gives a wrapper whose calls all fall back.
     */
    public AlertsListModel(CMISTableModel model) {
        listModel = model;
    }

    public void addRow(java.util.Vector rowData) {
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            tempModel.addRow(rowData);
        }
    }

    /**
     * deleteRow and removeRow reach two different model methods, so pick the one whose effect on
     * the model is wanted.
     */
    public void deleteRow(int iRow) {
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            tempModel.deleteRow(iRow);
        }
    }

    public void removeRow(int iRow) {
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            tempModel.removeRow(iRow);
        }
    }

    public void fireTableCellUpdated(int row, int column) {
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            tempModel.fireTableCellUpdated(row, column);
        }
    }

    public void fireTableDataChanged() {
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            tempModel.fireTableDataChanged();
        }
    }
    
    public void fireTableRowsUpdated(int firstRow, int lastRow) {
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            tempModel.fireTableRowsUpdated(firstRow, lastRow);
        }
    }

    public Class getColumnClass(int column) {
        Class cls = null;

        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            cls = tempModel.getColumnClass(column);
        }
        return cls;
    }

    public int getColumnCount() {
        // Starts at -1 so that a missing model can be told apart from a table with zero columns.
        int result = -1;
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            result = tempModel.getColumnCount();
        }
        return result;
    }

    public String getColumnName(int col) {
        String result = null;
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            result = tempModel.getColumnName(col);
        }
        return result;
    }

    public Vector getDataVector() {
        // Returns the vector exactly as the model hands it back, or null when there is no model.
        Vector result = null;
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            result = tempModel.getDataVector();
        }
        return result;
    }

    public Vector getDeletedData() {
        Vector result = null;
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            result = tempModel.getDeletedData();
        }
        return result;
    }

    public int getRowCount() {
        // Uses the same -1 fallback as getColumnCount; a loop from 0 up to it runs no times.
        int result = -1;
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            result = tempModel.getRowCount();
        }
        return result;
    }
    
    public Object getValueAt(int row, int column) {
        // Null here can mean either that there is no model or that the model's cell holds null.
        Object result = null;
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            result = tempModel.getValueAt(row,column);
        }
        return result;
    }
    
    public void setDataVector(Vector data) {
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            tempModel.setDataVector(data);
        }
    }
    
    public void setValueAt(Object obj, int row, int column) {
        // With no model the value is dropped without an exception, so nothing signals the lost
        // write.
        if (listModel instanceof CMISTableModel) {
            CMISTableModel tempModel = (CMISTableModel) listModel;
            tempModel.setValueAt(obj, row, column);
        }
    }
}
