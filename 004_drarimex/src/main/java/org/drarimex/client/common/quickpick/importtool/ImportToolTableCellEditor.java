/*
 * Edits the import preview table. Row 0 cells open a combo box of target field names, and every
 * other row opens a text field that stays disabled, so data cells can be seen but not changed. The
 * value handed back depends on the row of the last edit started.
 */
package org.drarimex.client.common.quickpick.importtool;

import java.awt.Component;
import java.awt.Font;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ImportToolTableCellEditor extends DefaultCellEditor {
  /**
   * Target names; "Select target" comes first, so index 0 is the default choice.
   */
  Vector vModel = new Vector();
  JComboBox jcbEditor = null;
  int miDefaultIndex = 0;
  DisabledJTextField jtfEditor = null;
  int miCurrentRow = 0;

  public ImportToolTableCellEditor(JComboBox j) {
    super(j);
    //build the combobox
    if (j.getItemCount() == 0) {
      vModel.add("Select target");
      vModel.add("SKIP");
      vModel.add("Name");
      vModel.add("Description");
      vModel.add("Address Line 1");
      vModel.add("Address Line 2");
      vModel.add("City");
      vModel.add("State");
      vModel.add("Postal");
      vModel.add("Cross Streets");
      vModel.add("Latitude");
      vModel.add("Longitude");
      jcbEditor = j;
      // A new combo is built from vModel, and the inherited delegate is added as its listener so
      // that picking an item ends the edit.
      jcbEditor = new JComboBox(vModel);
      jcbEditor.addActionListener(delegate);
    }
    else {
      jcbEditor = j;
    }
    jcbEditor.setFont(new Font("Arial", Font.PLAIN, 10));
    miDefaultIndex = 0;
    jtfEditor = new DisabledJTextField();
  }

  public static void main(String[] args) {
  }

  public Component getTableCellEditorComponent(JTable j, Object oValue, boolean bool, int row, int column) {
    // Remembered so getCellEditorValue knows which component to read.
    miCurrentRow = row;
    //the first row holds the column mapping combo box
    if (row == 0) {
      // Each row-0 edit starts at the cell's current target, or at index 0 when it holds none.
      jcbEditor.setSelectedIndex(miDefaultIndex);
      if (oValue != null) jcbEditor.setSelectedItem(oValue);
      return jcbEditor;
    }
    else {
      try {
        // A null cell clears the field.
        jtfEditor.setText(j.getValueAt(row, column).toString());
      }
      catch (NullPointerException e) {
        jtfEditor.setText("");
      }
      return jtfEditor;
    }
  }

  public Object getCellEditorValue() {
    if (miCurrentRow == 0)
      return jcbEditor.getSelectedItem();
    else
      return jtfEditor.getText();
  }


  public boolean isCellEditable(EventObject event) {
    return true;
  }

  private class DisabledJTextField extends JTextField {
    public DisabledJTextField() {
      super.setEnabled(false);
    }
    /**
     * Ignoring setEnabled keeps the field disabled whatever the table asks.
     */
    public void setEnabled(boolean b) {
    }
  }
}
