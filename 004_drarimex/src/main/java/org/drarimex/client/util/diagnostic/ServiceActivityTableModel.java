/*
 * Exposes a Vector of ServiceStatus entries as a nine-column, read-only Swing table. It keeps a
 * reference to the caller's Vector, so the row count and cell text come from its current contents.
 * The owner must still fire a table change after modifying it. Each cell is formatted as a String
 * on demand from the ServiceStatus getters.
 */
package org.drarimex.client.util.diagnostic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.drarimex.appserver.service.monitor.ServiceStatus;

public class ServiceActivityTableModel extends AbstractTableModel
{
  private Vector           svcEntries   = null;
  /**
   * The order must match the col branches in getValueAt, with index 8, Last Hit, as the last
   * column.
   */
  private final String[]   columnNames  = new String[]
{
                                           "Name",
  "Description",                           
  "Started",                           
  "Status",                           
  "Current Load",                           
  "Processed",                          
  "FlowRate",
  "PoolSize",
  "Last Hit"
  };

  /**
   * Formats last-hit milliseconds as hour, minute, second and zone, in the JVM's default time
   * zone.
   */
  private SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss z");

  public ServiceActivityTableModel(Vector svcEntries)
  {
    super();
    this.svcEntries = svcEntries;
  }
  public int getColumnCount()
  {
    return columnNames.length;
  }
  public int getRowCount()
  {
    return svcEntries.size();
  }
  public String getColumnName(int col)
  {
    return columnNames[col];
  }

  public Object getValueAt(int row, int col)
  {
    // A row past the end yields an empty string instead of failing, which also covers row 0 of an
    // empty table.
    if(row >= svcEntries.size())
      return (new String(""));

    ServiceStatus int_row = (ServiceStatus) svcEntries.get(row);
    String retval = "";
    if(col == 0)
    {
      retval = int_row.getName();
    }
    else if(col == 1)
    {
      retval = int_row.getDescription();
    }
    else if(col == 2)
    {
      retval = int_row.getStarted() ? "Yes" : "No";
    }
    else if(col == 3)
    {
      // Status code 2 shows Error; any other code, including the default 1, shows Ok.
      retval = int_row.getStatus() == 2 ? "Error" : "Ok";
    }
    else if(col == 4)
    {
      // A zero load or hit count shows a blank cell rather than 0.
      retval = int_row.getReservedPoolSize() > 0 ? String.valueOf(int_row.getReservedPoolSize()) : "";
    }
    else if(col == 5)
    {
      retval = int_row.getMessageHitCount() > 0 ? String.valueOf(int_row.getMessageHitCount()) : "";
    }
    else if(col == 6)
    {
      retval = String.valueOf(int_row.getCurrentFlowRate()) + "/s";
    }
    else if(col == 7)
    {
      retval = String.valueOf(int_row.getPoolSize());
    }
    else if(col == 8)
    {
      // The time is shown only for services that have processed a message or are currently busy.
      // For example, hit count 0 with reserved 0 leaves the cell blank.
      retval = int_row.getMessageHitCount() > 0 || int_row.getReservedPoolSize() > 0 ? df.format(new Date(int_row.getLastMessageHit())) : "";
    }
    else
      retval = "?";
    return (retval);
  }

  /**
   * Reads row 0, which is a String in every branch and falls to the empty-string guard when there
   * are no rows, so each column reports String.
   */
  public Class getColumnClass(int c)
  {
    return getValueAt(0, c).getClass();
  }
  public boolean isCellEditable(int row, int col)
  {
    return false;
  }
  /**
   * Ignores any value given; with isCellEditable returning false, the table offers no cell
   * editing.
   */
  public void setValueAt(Object aValue, int row, int column)
  {
  }
}
