/*
 * Presents per-message performance records as a read-only seven-column table. Each cell is derived
 * from the row's record at request time: counts are blanked when not positive, rates and averages
 * get unit suffixes, and the last-hit time appears only for messages with some activity. The
 * Vector given to the constructor is read directly on each call, so the table follows its current
 * contents.
 */
package org.drarimex.client.util.diagnostic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The MessagePerformanceTableModel class provides the necessary
 * TableModel interface that controls the information displayed
 * in the main service activity panel table.
 */
public class MessagePerformanceTableModel extends AbstractTableModel 
{
   private  Vector msgEntries = null;
   private  final String[] columnNames = { "Message", "Current Load", "Processed", "FlowRate", "Last Hit", "Avg Time", "Avg Wait" };
   private  SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss z");


public MessagePerformanceTableModel(Vector v) 
{
   super();

   msgEntries = v;
}

public int getColumnCount()
{
    return columnNames.length;
}

public int getRowCount()
{
    return msgEntries.size();
}

public String getColumnName( int col )
{
    return columnNames[col];
}

public Object getValueAt( int row, int col)
{
    ServiceActivityPanel.MessagePerformanceData perf = (ServiceActivityPanel.MessagePerformanceData)msgEntries.get(row);

    // Every value returned is a String, so getColumnClass reports String for all columns once a
    // row exists.
    if( col == 0 )
      return perf.msgClass;
    else if( col == 1 )
    {
      // A count of zero or less shows blank: inProcessCount 0 gives "", 3 gives "3".
      if( perf.inProcessCount > 0 )
        return String.valueOf(perf.inProcessCount);
      else
        return "";
    }
    else if( col == 2 )
    {
      if( perf.totalHits > 0 )
        return String.valueOf(perf.totalHits);
      else
        return "";
    }
    else if( col == 3 )
      return new StringBuffer().append(String.valueOf(perf.currentRate)).append("/s").toString();
    else if( col == 4 )
    {
      // The dispatch time is shown only when the message is in process or has been processed at
      // least once; otherwise the cell is blank.
      if( (perf.inProcessCount <= 0) && (perf.totalHits <= 0) )
        return "";
      else
        return df.format(new Date(perf.lastDispatchTime));
    }
    else if( col == 5 )
      return new StringBuffer().append(String.valueOf(perf.avgProcessingTime)).append("ms").toString();
    else if( col == 6 )
      return new StringBuffer().append(String.valueOf(perf.avgWaitTime)).append("ms").toString();
    else if( col == 7 )
      return perf.lastMessageProfile;
    else
      return "?";
}

public Class getColumnClass( int c )
{
    // An empty table falls back to the AbstractTableModel default of Object.
    if( msgEntries.isEmpty() )
      return super.getColumnClass(c);
    return getValueAt(0,c).getClass();
}

public boolean isCellEditable( int row, int col )
{
    return false;
}

public void setValueAt( Object aValue, int row, int col)
{
    // currently this does nothing
}
}
