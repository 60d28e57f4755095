/*
 * Read-only Swing table model that shows one row per cluster member taken from a Vector of
 * ClusterInfoPanel.ClusterMemberData. Each call to getValueAt reads the current element, so
 * changes to the vector appear once the table is told to refresh. The last column turns the gap
 * between the member's current time and its last start into text such as "Running for 2 hours, 5
 * minutes".
 */
package org.drarimex.client.util.diagnostic;

import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ClusterInfoTableModel extends AbstractTableModel
{
	/**
	 * Holds the caller's Vector reference, so the owner and this model see the same element list.
	 */
	private Vector clusterMembers = null;
	private final String[] columnNames = {"Id","Name","Group","Msg Port","Ctl Port","Intercom","RSM Version Hash","Status" };
	private SimpleDateFormat df = new SimpleDateFormat("kk:mm:ss z");
	

	public ClusterInfoTableModel(Vector clusterMembers)
	{
		this.clusterMembers = clusterMembers;
	}
	
    public int getColumnCount()
    {
		return columnNames.length;
    }

    public int getRowCount()
    {
		return clusterMembers.size();
    }

    public String getColumnName(int col)
    {
		return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
    	// Rows past the end yield an empty string instead of throwing, which covers a vector that
    	// shrank between getRowCount and a paint.
    	if(row >= clusterMembers.size())
    		return "";
    	
    	ClusterInfoPanel.ClusterMemberData cmd = (ClusterInfoPanel.ClusterMemberData)clusterMembers.get(row);
    	if(col == 0)
    		return String.valueOf(cmd.id);
    	else if(col == 1)
    		return cmd.name;
    	else if(col == 2)
    		return String.valueOf(cmd.groupid);
    	else if(col == 3)
    		return String.valueOf(cmd.msgport);
    	else if(col == 4)
        	return String.valueOf(cmd.ctlport);
    	else if(col == 5)
        	return cmd.status;
    	else if(col == 6)
        	return cmd.versionId;
    	else if(col == 7)
        {
        	// Both values are millisecond times, so the gap is in milliseconds; for example
        	// laststart 1000 and currentTime 3,601,000 give 3,600,000 ms, which is "1 hour".
        	long diff = cmd.currentTime - cmd.laststart;
        	
        	return "Running for " + getTimeDiffText(diff);
        }

    	return "?";
    }
    

	
    /*
     * JTable uses this method to determine the default renderer/ editor for each
     * cell.
     */
    public Class getColumnClass(int c)
    {
		// Asks for row 0 whatever the row count, so with no members it gets "" and reports String
		// for every column.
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
    
    private String getTimeDiffText(long timediff)
    {
    	long milliseconds = 0;
    	long seconds = 0;
    	long minutes = 0;
    	long hours = 0;
    	long days = 0;

    	// Whole days, hours and minutes are peeled off by repeated subtraction; for example
    	// 90,061,000 ms leaves 1 day, 1 hour, 1 minute and 1000 ms.
    	while(timediff >= 86400000L)
    	{
    		days++;
    		timediff -= 86400000L;
    	}
    	
    	while(timediff >= 3600000L)
    	{
    		hours++;
    		timediff -= 3600000L;
    	}

    	while(timediff >= 60000L)
    	{
    		minutes++;
    		timediff -= 60000L;
    	}
    	
    	// Milliseconds below a full second are dropped, so a gap under 1000 ms, or a negative one,
    	// produces an empty string.
    	seconds = timediff / 1000;
    	
    	String szText = "";
    	
    	if(days > 0)
    	{
    		if(days == 1)
    			szText += days + " day";
    		else
    			szText += days + " days";
    	}
    	if(hours > 0)
    	{
    		// A comma separator is added only when an earlier unit was written, so zero units are
    		// skipped and never leave a leading or doubled comma.
    		if(szText.length() > 0)
    			szText += ", ";
    		
			if(hours == 1)
				szText += hours + " hour";
			else
				szText += hours + " hours";
    	}
    	if(minutes > 0)
    	{
    		if(szText.length() > 0)
    			szText += ", ";

    		if(minutes == 1)
    			szText += minutes + " minute";
    		else
    			szText += minutes + " minutes";
    	}
    	if(seconds > 0)
    	{
    		if(szText.length() > 0)
    			szText += ", ";

    		if(seconds == 1)
    			szText += seconds + " second";
    		else
    			szText += seconds + " seconds";
    	}
    	
    	return szText;
    }
 }
