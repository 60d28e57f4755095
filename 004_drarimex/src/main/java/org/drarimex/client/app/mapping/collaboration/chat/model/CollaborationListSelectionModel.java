/*
 * Selection model that reports selected only those rows that are not in its skipped list. Skipped
 * rows are kept as Integer values, and every change locks on the list. removeSkippedRow also
 * shifts the higher indices down by one, so they stay aligned after a row is removed.
 * getSkippedRows enumerates a copy.
 */
package org.drarimex.client.app.mapping.collaboration.chat.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListSelectionModel;

public class CollaborationListSelectionModel extends DefaultListSelectionModel
{
	private ArrayList lstSkippedRows = new ArrayList();
	
	public void addSkippedRow( int iSkippedRow )
	{
		synchronized( lstSkippedRows )
		{
			// Duplicates are allowed, and removeSkippedRow takes out one occurrence at a time.
			lstSkippedRows.add( new Integer( iSkippedRow ) );
		}
	}
	
	public void clearSkippedRows()
	{
		synchronized( lstSkippedRows )
		{
			lstSkippedRows.clear();
		}
	}

	public Enumeration getSkippedRows()
	{
		// The enumeration drains its copy from the front, so later changes to the skipped rows are
		// not seen.
		final List lstSkippedRowsCopy = (List)lstSkippedRows.clone();
		return new Enumeration()
		{
			public boolean hasMoreElements()
			{
				return lstSkippedRowsCopy.size() > 0;
			}
			
			public Object nextElement()
			{
				return lstSkippedRowsCopy.remove( 0 );
			}
			
		};
	}
	
	public boolean removeSkippedRow( int iSkippedRow )
	{
		synchronized( lstSkippedRows )
		{
			// Boxing to Integer picks List.remove(Object). An int argument would pick remove(int)
			// and delete by position instead.
			boolean bRemoved = lstSkippedRows.remove( new Integer(iSkippedRow) );
			/*
			 * if a single list member is removed, call this method
			 * to shift the indexes of all list member below this member
			 * up by one
			 */
	        int iSkippedRowsSize = lstSkippedRows.size();
			// The shift runs even when nothing was removed. For skipped {2, 5, 7},
			// removeSkippedRow(5) gives {2, 6}, and removeSkippedRow(3) returns false and gives
			// {2, 4, 6}.
			for( int i=iSkippedRowsSize-1; i >= 0; i-- )
			{
				int iSkippedRowValue = ((Integer)lstSkippedRows.get(i)).intValue();
				if ( iSkippedRowValue > iSkippedRow )
				{
					lstSkippedRows.set( i, new Integer( iSkippedRowValue - 1 ) );
				}
			}
			return bRemoved;
		}
	}
	
    public boolean isSelectedIndex( int iSelectedIndex )
    {
    	boolean bIsSelected = true;
    	
    	synchronized( lstSkippedRows )
    	{
	    	for ( Iterator iterSkippedRows = lstSkippedRows.iterator(); iterSkippedRows.hasNext(); )
	    	{
	    		int iSkippedRowIndex = ((Integer)iterSkippedRows.next()).intValue();
	    		if ( iSkippedRowIndex == iSelectedIndex )
	    		{
	    			bIsSelected = false;
	    			break;
	    		}
	    	}
    	}
    	
		// A row counts as selected only if it is not skipped and the base model also has it
		// selected.
		return bIsSelected && super.isSelectedIndex( iSelectedIndex );
    }

    /**
     * @param arg
     */
    public static void main(String[] arg)
    {
		new CollaborationListSelectionModel();
    }
}
