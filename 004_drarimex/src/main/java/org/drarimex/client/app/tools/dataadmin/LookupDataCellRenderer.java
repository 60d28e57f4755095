/*
 * Table cell renderer that colors each cell by its row's cog source id, read from model column 1.
 * The cell is light gray for 0 and white otherwise, and selected rows get the same colors.
 */
package org.drarimex.client.app.tools.dataadmin;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LookupDataCellRenderer extends DefaultTableCellRenderer
{

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // A negative row is passed straight to the default renderer.
    if (row < 0)
    {
      return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    }
    // Reads the model rather than the view, so this works even when column 1 is hidden; the value
    // must be a Long.
    long lCogSource = ((Long) table.getModel().getValueAt(row,1)).longValue();

    JLabel jlabel = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    try
    {
      if (value instanceof String)
        jlabel.setText( (String)value );
    }
    catch (Exception e)
    {
      System.out.println("OOPS... renderer problem: " + e.toString());
    }
    
    // Example: cog source id 0 leaves light gray; a cog source id of 7 ends up white.
    jlabel.setBackground(Color.lightGray);
    
    if (lCogSource == 0)
    {
      jlabel.setBackground(Color.lightGray);
    }

    if (lCogSource != 0)
    {
      jlabel.setBackground(Color.white);
    }

    return jlabel;
  }


}
