/*
 * Exposes a Map as a read-only two-column table of key and value, in the map's iteration order. It
 * reads the caller's map on every request, so changes show once the owner fires a table event.
 */
package org.drarimex.client.util.diagnostic;

import java.util.Iterator;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

  public class ServerExplorerPanelObjectTableModel extends AbstractTableModel {
        private Map fldEntries = null;

        private final String[] columnNames = { "Field", "Value" };

        public ServerExplorerPanelObjectTableModel(Map fldList) {
          super();
          this.fldEntries = fldList;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return fldEntries.size();
        }


        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }



        /**
         * Walks the keys until the counter reaches rowIndex; for keys a, b, c and row 2 it stops
         * at c. Each cell costs a scan, and keys and values must be Strings.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
		  if (rowIndex>=fldEntries.size()) {
			return "";
		  }

		  String key = "?";
		  String obj = "?";


		  // linear scan to get key & value for the row from the map

		  int index = 0;
		  for (Iterator it = fldEntries.keySet().iterator(); it.hasNext(); ) {
             key = (String) it.next();
             if (index>=rowIndex) {
                obj = (String) fldEntries.get(key);
                break;
             }
             index++;
          }

          if (columnIndex==0) {
			return key;
		  }
		  else if (columnIndex==1) {
		 	return obj;
		  }
		  else {
			 return "?";
		  }


        }

        public Class getColumnClass(int columnIndex) {
            // Asks for row 0, which an empty map answers with "", so the class is String either
            // way.
            return getValueAt(0, columnIndex).getClass();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        }
    }
