/*
 * Read-only Swing table model over a caller's Vector of ClusterInfoPanel.IntercomActivity entries,
 * shown as time, activity and message columns. The Vector is held by reference, so each time the
 * table asks, rows come from its current contents; cells are never editable.
 */
package org.drarimex.client.util.diagnostic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class is a table model for the cluster intercom activity table.
 *
 */

public class IntercomActivityTableModel extends AbstractTableModel {

	private Vector intercomActivity = null;

	private final String[] columnNames = {
		"Time",
		"Activity",
		"Message"
	};
    
	private SimpleDateFormat df = new SimpleDateFormat("EEE M/d/y HH:mm:ss z");

	public IntercomActivityTableModel(Vector intercomActivity) {
		this.intercomActivity = intercomActivity;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return intercomActivity.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		
		// A row at or past the end gives an empty string instead of an index exception;
		// getColumnClass leans on this when the list is empty.
		if (row >= intercomActivity.size()) return("");
		ClusterInfoPanel.IntercomActivity intercomMessage = (ClusterInfoPanel.IntercomActivity)intercomActivity.get(row);

		if (col == 0) {
          Date when = new Date(intercomMessage.when);
          return(df.format(when));
		}

		if (col == 1) {
          String separator = null;
          // Matched without regard to case: "MSG_RECEIVED" with subject "node2" shows
          // "MSG_RECEIVED from node2", sent and broadcast use " to ", and any other type uses " -
          // ".
          if ("MSG_SENT".equalsIgnoreCase(intercomMessage.activityType)) {
			separator = " to ";
		  } else if ("MSG_BROADCAST".equalsIgnoreCase(intercomMessage.activityType)) {
			separator = " to ";
		  } else if ("MSG_RECEIVED".equalsIgnoreCase(intercomMessage.activityType)) {
			separator = " from ";
		  } else {
			separator = " - ";
		  }
          
          return(intercomMessage.activityType + separator + intercomMessage.subject);
		}

		if (col == 2) {
			return(intercomMessage.message);
		}
		
		return("?");
	}

	public Class getColumnClass(int c) {
		// Column types come from row 0, so an empty list reports String for every column.
		return getValueAt(0, c).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void setValueAt(Object value, int row, int col) {
	}

}
