/*
 * Read-only Swing table model showing one row per DBConnectionActivityPanel.MethodActivityData
 * held in a vector that the panel's polling thread fills. Each call reads the live element. Paired
 * counters are shown as "o: open / c: close" text, and the last query time is shown as a formatted
 * clock time.
 */
package org.drarimex.client.util.diagnostic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DBConnectionActivityTableModel extends AbstractTableModel
{
	/**
	 * The same Vector instance the panel fills and locks on; this model reads it without taking
	 * that lock.
	 */
	private Vector methodEntries = null;
	private final String[] columnNames = {"Name","Connections","Stmts","Cursors","Last Query","Last SQL Executed" };
	private SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss z");
	

	public DBConnectionActivityTableModel(Vector methodEntries)
	{
		this.methodEntries = methodEntries;
	}
	
    public int getColumnCount() 
    {
		return columnNames.length;
    }

    public int getRowCount()
    {
		return methodEntries.size();
    }

    public String getColumnName(int col)
    {
		return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
      	// Rows past the end yield "" rather than throwing if the vector shrank, for example when a
      	// server change cleared the log.
      	if(row >= methodEntries.size())
      		return "";
      	
      	DBConnectionActivityPanel.MethodActivityData mad = (DBConnectionActivityPanel.MethodActivityData)methodEntries.get(row);
      	if(col == 0)
      		return mad.name;
      	else if(col == 1)
      		return "o: " + mad.connectCount + " / c: " + mad.disconnectCount;
      	else if(col == 2)
      		return "o: " + mad.stmtAllocCount + " / c: " + mad.stmtCloseCount;
      	else if(col == 3)
      		return "o: " + mad.cursorAllocCount + " / c: " + mad.cursorCloseCount;
      	else if(col == 4)
      		return df.format(new Date(mad.lastSqlTime));
      	else if(col == 5)
      		return mad.lastsql;

      	return "?";
      }
    
	
    /*
     * JTable uses this method to determine the default renderer/ editor for each
     * cell.
     */
    public Class getColumnClass(int c)
    {
		// Reads row 0 even with no rows, where the "" fallback makes every column report String.
		return getValueAt(0, c).getClass();
    }

    /*
     * The table is read-only.
     */
    public boolean isCellEditable(int row, int col)
    {
    	return false;
    }

    public void setValueAt(Object value, int row, int col)
    {
		return;
    }
    
 
 }
