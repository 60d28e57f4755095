/*
 * Presents an array of TieIncident objects to a Swing table as read-only rows with sixteen fixed
 * columns. Column 0 shows an attachment icon and the other columns show values read from each
 * incident's fields, picked by a switch in getValueAt. Rows come from one array that setData or
 * the constructor replaces as a whole. The listener methods keep no listeners and no change events
 * are fired, so callers show new rows by installing a new model on the table.
 */
package org.drarimex.interopserver.client;

import java.text.DateFormat;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.drarimex.interopserver.beans.TieIncident;

public class IncidentTableModel implements TableModel {
    /**
     * Header names in column order; each index must line up with the matching case in getValueAt,
     * and getColumnCount is this array's length, giving 16 columns.
     */
    String[] columns =
        {
            "Attach",
            "Owner Cog ID",
            "Owner Cog Name",
            "External ID",
            "Version",
            "Number",
            "Name",
            "Category",
            "Type",
            "Date",
            "Description",
            "Phase",
            "Notification Level",
            "Status",
            "Severity",
            "Additional Issues" };
    /**
     * Starts as an empty array so a model built with the no-argument constructor reports 0 rows.
     */
    TieIncident[] data = new TieIncident[0];

    public IncidentTableModel() {
    }

    public IncidentTableModel(TieIncident[] data) {
        setData(data);
    }

    public void addTableModelListener(TableModelListener l) {
    }

    public static void main(String[] args) {
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void removeTableModelListener(TableModelListener l) {
    }

    /**
     * Class objects cached on first use by getColumnClass; being static, they are shared by every
     * instance.
     */
    private static Class imageIconClass = null;
    private static Class stringClass = null;

    /**
     * Loads a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError with the
     * original as its cause, so callers need no checked handling.
     */
    static Class classForName(String clazz) {
        try {
            return Class.forName(clazz);
        } catch (ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }

    /**
     * Column 0 reports ImageIcon so the table draws the icon returned by getValueAt as an image;
     * every other column reports String.
     */
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return ((imageIconClass == null) ? (imageIconClass = classForName("javax.swing.ImageIcon")) : imageIconClass);
        } else {
            return ((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
        }
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int columnIndex) {
        return columns[columnIndex];
    }

    /**
     * Keeps the caller's array reference as the rows.
     */
    public void setData(TieIncident[] data) {
        this.data = data;
    }

    public int getRowCount() {
        return data.length;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Returns the whole incident behind a row, used by the double-click handler to reach fields
     * the columns do not show.
     */
    public TieIncident getValueAt(int rowIndex) {
        return data[rowIndex];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
        // No attachments gives null, a blank cell; otherwise images/attach.gif is resolved
        // relative to this class's package and a new ImageIcon is built on each call.
        case 0 : return (!data[rowIndex].isHasAttachments()? null : new ImageIcon(getClass().getResource("images/attach.gif")));
        // Appending "" turns the numeric id into a String.
        case 1 : return data[rowIndex].getOwnerCog().getId() + "";
        case 2 : return data[rowIndex].getOwnerCog().getName();
        case 3 : return data[rowIndex].getVendorUniqueId();
        case 4 : return new Long(data[rowIndex].getVersion());
        case 5 : return data[rowIndex].getNumber();
        case 6 : return data[rowIndex].getName();
        case 7 : return data[rowIndex].getCategory();
        case 8 : return data[rowIndex].getType();
        // The date's getTime() value is formatted with the default locale's date-and-time style.
        case 9 : return DateFormat.getDateTimeInstance().format(data[rowIndex].getDate().getTime()) + "";
        case 10 : return data[rowIndex].getDescription();
        case 11 : return data[rowIndex].getPhase();
        case 12 : return data[rowIndex].getNotificationLevel();
        case 13 : return data[rowIndex].getStatus();
        case 14 : return data[rowIndex].getSeverity();
        case 15 : return data[rowIndex].getRemarks();
        default : return null;
        }
    }
}
