/*
 * Returns a freshly built checkbox on each rendering call, checked to match the cell, and prints a
 * console trace for the focused cell.
 */
package org.drarimex.client.component.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for checkbox objects in a table.  Each Boolean cell is drawn as a
 * centered checkbox on a white background.
 */
public class DMISCheckboxCellRenderer
extends JCheckBox
implements TableCellRenderer
{
	JCheckBox jcbChecked=new JCheckBox("",true), jcbNotChecked=new JCheckBox("",false);

	public DMISCheckboxCellRenderer () {}

	public Component getTableCellRendererComponent(JTable table,
	Object value, boolean isSelected,
	boolean hasFocus, int row, int column)
	{
		JCheckBox loCheckBox = new JCheckBox();
		// The value must be a non-null Boolean; any other type makes this cast throw
		// ClassCastException.
		if (((Boolean)value).booleanValue()) {
			loCheckBox = new JCheckBox("",true);
		} else {
			loCheckBox = new JCheckBox("", false);
		}
		loCheckBox.setBackground(Color.white);
		loCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
   	// The trace prints only for the cell that has focus, so it fires once per repaint of that cell
   	// rather than for every row.
   	if (hasFocus) { 
	    System.out.println("In renderer, ("+row+", "+column+") = " + value.toString());
		}

		return loCheckBox;
	}
}
