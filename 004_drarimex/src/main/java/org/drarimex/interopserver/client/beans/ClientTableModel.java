/*
 * Read-only table model that holds every cell as a String and is filled in one step by load from
 * tab-separated row strings. load must run before the table queries the model, since columns and
 * data start null. Listeners are discarded, so a table is not told when load runs again.
 */
package org.drarimex.interopserver.client.beans;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public abstract class ClientTableModel 
	implements TableModel {

	String[]	columns;
	String[][]	data;
	int			rowCount;
		
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Class getColumnClass(int columnIndex) {
		return String.class;
	}
	
	// Table model methods.	
	public int getColumnCount() {		
		return columns.length;
	}
        
	public String getColumnName(int columnIndex)   {	    
		return columns[columnIndex];
	}
        
	public int getRowCount() {	
		return rowCount;
	};
        
	// Read only; edits are ignored.
	public void setValueAt(Object aValue, int rowIndex,
		int columnIndex) {}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return data[rowIndex][columnIndex];
	};
	
	// Listeners are not supported.
	public void addTableModelListener(final TableModelListener listener) {	
	}

	
	public void removeTableModelListener(final TableModelListener listener) {	
	}
	
	// Each row is a tab-separated string of cell values.
	public void load(String[] columns, Vector rows) {
		this.columns = columns;
		data = new String[rows.size()][columns.length];
		
		Iterator itr = rows.iterator();
		
		rowCount = 0;
		
		while (itr.hasNext()) {
			String row = (String)itr.next();
			// StringTokenizer skips empty tokens, so "x\t\ty" fills only two cells, x and y, and
			// cells left unfilled stay null; more tokens than columns overflow the row array.
			StringTokenizer tok = new StringTokenizer(row, "\t");
			int col = 0;
			
			while (tok.hasMoreTokens()) {
				data[rowCount][col++] = tok.nextToken();
			}
			
			rowCount++;
		}
	}

}
