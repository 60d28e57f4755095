/*
 * Table model for the distribution-list screens that passes both constructors straight to
 * DefaultTableModel and answers false from isCellEditable for every row and column.
 */
package org.drarimex.client.app.dl;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Wrapper for DefaultTableModel that prevents cell editing 
 */
public class  CMISTableModel extends DefaultTableModel
{
	public CMISTableModel(Vector data, int columnCount)
	{
		super(data,columnCount);
	}

	public CMISTableModel(Vector data, Vector columnNames)
	{
		super(data,columnNames);
	}
	
	public boolean isCellEditable(int rowIndex, int mColIndex)
	{
		return false;
	}

}
