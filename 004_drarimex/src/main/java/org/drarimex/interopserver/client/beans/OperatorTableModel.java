package org.drarimex.interopserver.client.beans;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.drarimex.interopserver.beans.CMISOperator;

/**
 * Read-only table model summarizing a list of operators, listing only the
 * data needed for a quick overview.
 */
public class OperatorTableModel implements TableModel
{
	String[] columns = {"Active", "Admin", "OperatorID", "Name", "Login", "Readable Pass", "Title"};
	CMISOperator[] data = {};

	public OperatorTableModel()
	{
		super();
	}

	public OperatorTableModel(CMISOperator[] operators)
	{
		setData(operators);
	}

	/**
	 * Returns false regardless of parameter values.
	 * @param param1 Ignored.
	 * @param param2 Ignored.
	 */
	public boolean isCellEditable(int param1, int param2)
	{
		return false;
	}

	public Class getColumnClass(int col)
	{
		switch (col)
		{
			case 0:
			case 1:
				return (booleanClass != null) ? booleanClass : (booleanClass = classForName("java.lang.Boolean"));
			default:
				return (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
		}
	}

	/**
	 * Returns the number of columns in the model. A <code>JTable</code> uses
	 * this method to determine how many columns it should create and display by
	 * default.
	 * @return the number of columns in the model
	 * @see #getRowCount
	 */
	public int getColumnCount()
	{
		return columns.length;
	}

	/**
	 * Returns the name of the column at columnIndex. This is used to initialize
	 * the table's column header name. Note: this name does not need to be
	 * unique; two columns in a table can have the same name.
	 * @param columnIndex the index of the column
	 * @return the name of the column
	 */
	public String getColumnName(int columnIndex)
	{
		return columns[columnIndex];
	}

	public void setData(CMISOperator[] operators)
	{
		data = operators;
	}

	/**
	 * Returns the number of rows in the model. A <code>JTable</code> uses this
	 * method to determine how many rows it should create and display.
	 * @return the number of rows in the model
	 * @see #getColumnCount
	 */
	public int getRowCount()
	{
		return data.length;
	}

	/**
	 * Does nothing; the model is read-only.
	 * @param value ignored
	 * @param rowIndex ignored
	 * @param columnIndex ignored
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
	}

	/**
	 * Returns the operator at rowIndex.
	 * @param rowIndex the row whose value is to be looked up
	 * @return the operator at rowIndex
	 */
	public CMISOperator getValueAt(int rowIndex)
	{
		return data[rowIndex];
	}

	/**
	 * Returns the value for the cell at columnIndex and rowIndex.
	 * @param rowIndex the row whose value is to be looked up
	 * @param columnIndex the column whose value is to be looked up
	 * @return the value Object at the specified cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				return new Boolean(data[rowIndex].isActivated());
			case 1:
				return new Boolean(data[rowIndex].isAdmin());
			case 2:
				return "" + data[rowIndex].getOperatorID();
			case 3:
				return (data[rowIndex].getPerson() != null) ? data[rowIndex].getPerson().getFirstName() + " " + data[rowIndex].getPerson().getLastName() : "?";
			case 4:
				return data[rowIndex].getLoginID();
			case 5:
				return data[rowIndex].getReadablePassword();
			case 6:
				return data[rowIndex].getTitle();
			default:
				return null;
		}
	}

	/**
	 * Listeners are not supported; does nothing.
	 * @param l the TableModelListener
	 */
	public void addTableModelListener(TableModelListener l)
	{
	}

	public static void main(String[] args)
	{
	}

	/**
	 * Listeners are not supported; does nothing.
	 * @param l the TableModelListener
	 */
	public void removeTableModelListener(TableModelListener l)
	{
	}

	// cached Boolean class for getColumnClass
	static Class booleanClass;
	// cached String class for getColumnClass
	static Class stringClass;

	/**
	 * Loads the class with the given name, turning a missing class into a
	 * NoClassDefFoundError.
	 */
	static Class classForName(String param1)
	{
		{
			try
			{
				return Class.forName(param1);
			}

			catch (ClassNotFoundException ex)
			{
				throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
			}
		}
	}
}
