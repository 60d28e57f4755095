/*
 * Text-field cell editor whose enabled state depends on a click-count sentinel. Setting the count
 * to DISABLED_CLICK_COUNT marks it disabled, and each method compares getClickCountToStart with
 * that value. The editor path and the renderer path both return the same jtxtfld, gray and
 * disabled in the disabled case and white and enabled otherwise. The edited value comes back as
 * the field's text.
 */
package org.drarimex.client.app.tools.dataadmin;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class LookupDataCellEditor extends DefaultCellEditor
{
  int miCountToStartEditing = 2;  // all columns default to editing, except those who are disabled (by default)
  public final int DISABLED_CLICK_COUNT = 9999;
  /**
   * The field every override shows and reads; the field given to the superclass constructor is not
   * returned by these overrides.
   */
  JTextField jtxtfld = new JTextField();
  private JLabel usedForAccessibility = new JLabel();

  public LookupDataCellEditor()
  {
    super( new JTextField() );
    usedForAccessibility.setText(" ");
    usedForAccessibility.setLabelFor(jtxtfld);
    
    jtxtfld.getAccessibleContext().setAccessibleDescription(" ");

  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // Example: after setClickCountToStart(9999) this is false; with the default count of 2 it is
    // true.
    boolean bEnabled = (this.getClickCountToStart() == DISABLED_CLICK_COUNT) ? false : true ;    
    System.out.println("For row: " + row + " Enabled = " + bEnabled);

    // The cell is shown as the string form of its value.
    jtxtfld.setText(value.toString());


    if (bEnabled == false)
    {
      jtxtfld.setBackground(Color.lightGray);
      jtxtfld.setEnabled(false);
      jtxtfld.setSelectionColor(SystemColor.textHighlight);
      jtxtfld.setEnabled(false);
    }
    else
    {
      jtxtfld.setBackground(Color.white);
      jtxtfld.setEnabled(true);
    }



    return jtxtfld;

  }


  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected, boolean hasFocus,int row,int column)
  {
    boolean bEnabled = (this.getClickCountToStart() == DISABLED_CLICK_COUNT) ? false : true ;    

    if (bEnabled == false)
    {
      jtxtfld.setBackground(Color.lightGray);
      jtxtfld.setEnabled(false);
    }
    else
    {
      jtxtfld.setBackground(Color.white);
      jtxtfld.setEnabled(true);
    }
    return jtxtfld;
  }


  /**
   * The value is always a String, whatever type the cell held before editing.
   */
  public Object getCellEditorValue()
  {
    return jtxtfld.getText();
  }

  public Component getComponent()
  {
    return jtxtfld;
  }

  /**
   * The event is ignored: editing may start on any event unless the sentinel count is set.
   */
  public boolean isCellEditable(EventObject anEvent)
  {
    if (this.getClickCountToStart() == DISABLED_CLICK_COUNT)
      return false;

    return true;
  }


  /**
   * Returns this class's own count, so the sentinel checks above see what setClickCountToStart
   * stored.
   */
  public int getClickCountToStart()
  {
    return this.miCountToStartEditing;
  }

  /**
   * Keeps the superclass count in step and enables the field for any value except the sentinel.
   */
  public void setClickCountToStart(int i)
  {
    super.setClickCountToStart(i);
    this.miCountToStartEditing = i;
    if (i == DISABLED_CLICK_COUNT)
      jtxtfld.setEnabled(false);
    else
      jtxtfld.setEnabled(true);
  }



}
