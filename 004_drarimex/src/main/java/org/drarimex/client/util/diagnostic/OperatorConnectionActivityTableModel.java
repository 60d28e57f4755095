/*
 * Read-only table model over the Vector of Operator rows that OperatorConnectionActivityPanel
 * refills in place. getValueAt looks up a row under the Vector's lock and turns it into one of
 * four strings: login and number, workstation, host, and connection time. The connection time is
 * advanced by the time since the row was received. getTimeDiffText then writes it out as days,
 * hours, minutes and seconds.
 */
package org.drarimex.client.util.diagnostic;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class OperatorConnectionActivityTableModel extends AbstractTableModel
{
  /**
   * Not copied; the panel clears and refills this same Vector.
   */
  private Vector operatorList = null;

  private final String[] columnNames = { "Operator", // column 1-0
                                         "Workstation", // column 1-1
                                         "Host", // column 1-2
                                         "Connection Time" // column 1-3
  };
  
  //------------------------------------------------------------------------------
  public OperatorConnectionActivityTableModel(Vector operatorList) // OperatorConnectionActivityPanel.Operator
  {
    this.operatorList = operatorList;
  }
  
  //------------------------------------------------------------------------------
  public int getColumnCount()
  {
    return columnNames.length;
  }
  
  //------------------------------------------------------------------------------
  public int getRowCount()
  {
    return operatorList.size();
  }
  
  //------------------------------------------------------------------------------
  public String getColumnName(int columnIndex)
  {
    return columnNames[columnIndex];
  }

  //------------------------------------------------------------------------------
  public Object getValueAt(int row, int col)
  {
  	OperatorConnectionActivityPanel.Operator op;
  	synchronized (operatorList)
  	{
  	// A row past the end yields an empty string; this can happen when the list shrinks between
  	// getRowCount and painting.
  	if ((row >= operatorList.size()))
  		return "";
  	
    op = (OperatorConnectionActivityPanel.Operator) operatorList.get(row);
  	}
    Object value = "";

    if (col == 0)
    {
      // Example: login "ops" with cog 12 shows "ops | 12".
      value = op.loginName + " | " + op.cog;
    }
    else if (col == 1)
    {
      value = String.valueOf(op.workstationId);
    }
    else if (col == 2)
    {
      value = "[" + op.hostName + ":" + op.hostId + "]";
    }
    else if (col == 3)
    {
    	// Example: currentTime 100000 and whenConnected 10000 give 90000 ms. If lastUpdated was
    	// 3000 ms ago, the total is 93000, shown as "1 minute, 33 seconds".
    	long timeDiff = (op.currentTime - op.whenConnected);
    	if (op.lastUpdated > 0)
    	{
    		// we can fast-forward the timer until the next update...
    		timeDiff += (System.currentTimeMillis() - op.lastUpdated);
    	}
      value = (Object)(getTimeDiffText(timeDiff));
    }
    else
    {
      value = "?";
    }

    return value;
  }

  //------------------------------------------------------------------------------
  public Class getColumnClass(int col)
  {
    // Uses row 0. With no rows getValueAt returns "", so each column reports String either way.
    return getValueAt(0, col).getClass();
  }

  //------------------------------------------------------------------------------
  public boolean isCellEditable(int row, int col) 
  { 
    return false;
  }

  //------------------------------------------------------------------------------
  public void setValueAt(Object value, int row, int col) 
  {
    // does nothing in read-only table
    return;
  }
  
  //------------------------------------------------------------------------------
  private String getTimeDiffText( long propDiff )
  {
    long units = 0;
    long minutes = 0;
    long hours = 0;
    long days = 0;
    long seconds = 0;
    
    long diff = propDiff;
    
    // Peels off whole days, then hours, then minutes by repeated subtraction. The leftover
    // milliseconds become whole seconds, and any remainder under a second is dropped.
    while (diff >= 86400000)
    {
      days++;
      diff = diff - 86400000;
    }
    
    while (diff >= 3600000)
    {
      hours++;
      diff = diff - 3600000; 
    }

    while (diff >= 60000)
    {
      minutes++;
      diff = diff - 60000; 
    }

    seconds = diff / 1000;
    
    

    String result = "";
    
    // Zero units are left out and the rest are joined with commas. 90061000 ms gives "1 day, 1
    // hour, 1 minute, 1 second", while anything under 1000 ms, or negative, gives an empty string.
    if (days > 0)
    {
      if (days == 1)
      {
        result += days + " day";
      }
      else
      {
        result += days + " days";
      }
    }

    if (hours > 0)
    {
      if (result.length() > 0) result += ", ";
      if (hours == 1)
      {
        result += hours + " hour";
      }
      else
      {
        result += hours + " hours";
      }
    }

    if (minutes > 0)
    {
      if (result.length() > 0) result += ", ";
      if (minutes == 1)
      {
        result += minutes + " minute";
      }
      else
      {
        result += minutes + " minutes";
      }
    }
    
    if (seconds > 0)
    {
      if (result.length() > 0) result += ", ";
      if (seconds == 1)
      {
        result += seconds + " second";
      }
      else
      {
        result += seconds + " seconds";
      }
    }
    
    return result;
  }  // diff function
}
