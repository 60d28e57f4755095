/*
 * Table model whose cells are all read-only, whatever the row or column.
 */
package org.drarimex.client.app.mapping.collaboration.chat.model;

import javax.swing.table.DefaultTableModel;

public class CollaborationListTableModel extends DefaultTableModel
{
	public CollaborationListTableModel() 
	{
		super();
	}
	
	public CollaborationListTableModel( int rowCount, int columnCount ) 
	{
		super( rowCount, columnCount );
	}
	
	public boolean isCellEditable( int iRow, int iColumn )
	{
		return false;
	}
}
