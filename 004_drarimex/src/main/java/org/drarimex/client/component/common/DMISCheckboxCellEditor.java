/*
 * Edits Boolean table cells with a checkbox that is itself the editor component.
 * getTableCellEditorComponent records the table, row and column and loads the check state from the
 * table. stopCellEditing and cancelCellEditing both write the current state back to that cell, so
 * they depend on getTableCellEditorComponent having run first. The listener methods keep no
 * listeners, so a value reaches the model only through these direct setValueAt calls.
 */
package org.drarimex.client.component.common;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class DMISCheckboxCellEditor
extends JCheckBox
implements TableCellEditor
{
	/**
	 * Set by getTableCellEditorComponent and null before its first call, which is why stop and
	 * cancel check moTable.
	 */
	JTable moTable;
	int miRow, miColumn;

	public void addCellEditorListener(CellEditorListener l)
	{}

	public void cancelCellEditing()
	{
		// writes the current check state back to the table
		if (moTable != null) {
			System.out.println("Cancel cell editing: " + isSelected());
			moTable.setValueAt(new Boolean(isSelected()), miRow, miColumn);
		}
	}

	public Object getCellEditorValue()
	{
		// A new Boolean is built from the live check state on each call.
		return new Boolean(isSelected());
	}

	public Component getTableCellEditorComponent(JTable loTable, Object value, boolean isSelected, int row, int col)
	{
		moTable = loTable;
		miRow = row;
		miColumn = col;
		boolean lbChecked = false;

		// determine whether or not this cell is checked
		try {
			// Reads the model through the table instead of using the value argument. The cell must
			// hold a Boolean; any other type throws ClassCastException, which leaves lbChecked
			// false so the box shows unchecked.
			lbChecked = ((Boolean)moTable.getValueAt(miRow, miColumn)).booleanValue();
			System.out.println("In editor " + miRow + ", " + miColumn + " is " + value + " / " + lbChecked);
		}
		catch (ClassCastException e) {
			e.printStackTrace();
		}

		// set up the return component
		setSelected(lbChecked);
		setBackground(Color.white);
		setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}

	public boolean isCellEditable(EventObject anEvent)
	{
		return true;
	}

	public void removeCellEditorListener(CellEditorListener l)
	{}

	public boolean shouldSelectCell(EventObject anEvent)
	{
		return true;
	}

	public boolean stopCellEditing()
	{
		// writes the current check state back to the table
		if (moTable != null) {
			System.out.println("Stop cell editing: " + isSelected());
			moTable.setValueAt(new Boolean(isSelected()), miRow, miColumn);
		}
		// Stopping always reports success, so editing never stays open.
		return true;
	}
}
