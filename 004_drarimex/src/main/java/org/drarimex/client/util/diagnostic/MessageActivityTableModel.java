/*
 * Presents a shared list of message activity records as a read-only four-column table, formatting
 * each cell as a string on request rather than caching it. The Vector passed to the constructor is
 * read on every call, so rows follow its current contents; getColumnClass samples the first row
 * once there is one.
 */
package org.drarimex.client.util.diagnostic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The MessageActivityTableModel class provides the necessary
 * TableModel interface that controls the information displayed
 * in the main message activity panel table.
 */
public class MessageActivityTableModel extends AbstractTableModel 
{
   /**
    * Held by reference from the constructor, so rows always reflect the caller's current Vector
    * contents.
    */
   private  Vector msgEntries = null;
   private  final String[] columnNames = { "Seq", "Time", "Activity", "Subject" };
   private  SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss z");


public MessageActivityTableModel(Vector v) 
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
    MessageActivityPanel.MessageActivityData msg;

    msg = (MessageActivityPanel.MessageActivityData)msgEntries.get(row);

    // Column 0 shows seqNum, 1 the formatted timestamp, 2 activityName and 3 msgProfile; any other
    // index yields "?".
    if( col == 0 )
      return String.valueOf(msg.seqNum);
    else if( col == 1 )
      return df.format(new Date(msg.timestamp));
    else if( col == 2 )
      return msg.activityName;
    else if( col == 3 )
      return msg.msgProfile;
    else
      return "?";
}

public Class getColumnClass( int c )
{
    // With no rows there is nothing to sample, so the AbstractTableModel default of Object is
    // used; otherwise every column reports String.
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
