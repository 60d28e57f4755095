/*
 * A read-only TableModel base that holds column names, a row-major data array and a separate row
 * count, and reports every column as String. loadTabbedData fills all three from one tab-separated
 * String per row. Listener registration is ignored, so a table shows new contents only when it is
 * given a new model.
 */
package org.drarimex.interopserver.client;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/** Is a Base model
 * 
 */
abstract class ClientTableModel implements TableModel {
	/**
	 * Must be set, by setColumns or loadTabbedData, before getColumnCount or getColumnName is
	 * called.
	 */
	String columns[];
	Object data[][];
	/**
	 * Kept apart from data.length; loadTabbedData sets it to the number of lines read.
	 */
	int rowCount;
	public ClientTableModel() {
		super();
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	static Class stringClass;
	public Class getColumnClass(int columnIndex) {
		// The Class for java.lang.String is looked up once and cached in the static field.
		return (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return columns[columnIndex];
	}
	public void setColumns(String[] strings) {
		this.columns = strings;
	}
	public String[] getColumns() {
		return this.columns;
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return rowCount;
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(
		int rowIndex,
		int columnIndex) {
		return data[rowIndex][columnIndex];
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
	 */
	public void addTableModelListener(TableModelListener listener) {
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
	 */
	public void removeTableModelListener(TableModelListener listener) {
	}
	/**
	 * Each vector element must be a String, split on tabs into columns in order, with at most
	 * s.length values per line. StringTokenizer skips empty tokens, so "a\t\tb" with three columns
	 * fills columns 0 and 1 and leaves column 2 null.
	 */
	void loadTabbedData(String s[], Vector vector)
	{
		this.columns = s;
		data = new String[vector.size()][s.length];
		Iterator iterator = vector.iterator();
		rowCount = 0;
		while (iterator.hasNext()) {
			String stringdata = (String) iterator.next();
			StringTokenizer stringtokenizer = new StringTokenizer(stringdata, "\t");
			int i = 0;
			while (stringtokenizer.hasMoreTokens()) {
				String value = stringtokenizer.nextToken();
				data[rowCount][i] = value;
				i++;
			}
			rowCount++;
		}
	}

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the original as cause, so callers
     * handle no checked exception.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

}
