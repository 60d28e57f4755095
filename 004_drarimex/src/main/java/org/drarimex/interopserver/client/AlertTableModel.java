/*
 * Read-only Swing table model showing an array of CAP alerts, one row per alert, in eleven text
 * columns in a fixed order. Rows are read straight from the array passed in. Listeners are never
 * stored, so no change events fire and a refreshed view needs a new model.
 */
package org.drarimex.interopserver.client;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.drarimex.interopserver.beans.cap.Alert;

/**
 * Represents an Alert table.
 * 
 */
public class AlertTableModel implements TableModel
{
	/**
	 * The order must match the cases in getValueAt; column 9, "Address", shows getAddresses.
	 */
	String[] columns = { "Identifier", "Sender", "Sent", "Status", "MsgType", "Password", "Source", "Scope", "Restriction", "Address", "Note" };
	/**
	 * Starts empty so a new model reports zero rows.
	 */
	Alert[] data = {};

	/** constructs an empty alert table model */
	public AlertTableModel()
	{
	}

	/** constructs an alert table model from a set of alerts */
	public AlertTableModel(Alert[] data)
	{
		setData(data);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	static Class stringClass;
	/**
	 * Every column is text (the identifier too). The class is resolved on first use and cached in
	 * a static shared by all instances.
	 */
	public Class getColumnClass(int columnIndex)
	{
		if (stringClass == null)
			stringClass = classForName("java.lang.String");
		return stringClass;
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public String getColumnName(int columnIndex)
	{
		return columns[columnIndex];
	}

	public void setData(Alert[] data)
	{
		// Keeps the array as given, without copying.
		this.data = data;
	}

	public int getRowCount()
	{
		return data.length;
	}

	/**
	 * Edits are discarded, and isCellEditable already reports every cell as read-only.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	}

	public Alert getValueAt(int rowIndex)
	{
		return data[rowIndex];
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch (columnIndex)
		{
		case 0:
			return data[rowIndex].getIdentifier();
		case 1:
			return data[rowIndex].getSender();
		case 2:
			return data[rowIndex].getSent();
		case 3:
			return data[rowIndex].getStatus();
		case 4:
			return data[rowIndex].getMsgType();
		case 5:
			return data[rowIndex].getPassword();
		case 6:
			return data[rowIndex].getSource();
		case 7:
			return data[rowIndex].getScope();
		case 8:
			return data[rowIndex].getRestriction();
		case 9:
			return data[rowIndex].getAddresses();
		case 10:
			return data[rowIndex].getNote();
		// Column indexes outside 0..10 yield null.
		default:
			return null;
		}
	}

	public void addTableModelListener(TableModelListener l)
	{
	}

	public static void main(String[] args)
	{
	}

	public void removeTableModelListener(TableModelListener l)
	{
	}

	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class is rethrown as an Error, with the ClassNotFoundException kept as its
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

}
