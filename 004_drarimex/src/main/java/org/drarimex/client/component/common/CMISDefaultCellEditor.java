/*
 * Serves as a JTable cell editor that picks one of three inner DefaultCellEditors (combo, check
 * box, text field) from the type of the value being edited. getTableCellEditorComponent records
 * the choice in `flg`. Value retrieval, stop, cancel, cell selection and listener registration all
 * forward to the editor `flg` names, so they act on whichever type was edited last. Until the
 * first edit, `flg` holds NUM_EDITOR, one past the array; the click-count methods reset it to
 * COMBO.
 */
package org.drarimex.client.component.common;

import java.awt.Component;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class CMISDefaultCellEditor extends DefaultCellEditor implements TableCellEditor {

	private static final int COMBO = 0;
	private static final int BOOLEAN = 1;
	private static final int STRING = 2;

	/**
	 * Size of cellEditors, and the sentinel held in `flg` before any editor has been chosen.
	 */
	private static final int NUM_EDITOR = 3;

	private DefaultCellEditor[] cellEditors;
	private JComboList comboBox;

	private int flg;

	public Vector vChoiceData = new Vector();

	/**
	 * A click count of exactly 9999 makes isCellEditable return false.
	 */
	private final int DISABLED_CLICK_COUNT = 9999;

	public CMISDefaultCellEditor(JComboList comboBox) {
		super(new JTextField());
		comboBox.setTableContext(true);
		this.comboBox = comboBox;
		// Sets the editor component inherited from DefaultCellEditor to the supplied combo list.
		editorComponent = comboBox;

		cellEditors = new DefaultCellEditor[NUM_EDITOR];
		cellEditors[COMBO] = new DefaultCellEditor(comboBox);

		JCheckBox cb = new JCheckBox();
		cb.setHorizontalAlignment(JCheckBox.CENTER);
		cellEditors[BOOLEAN] = new DefaultCellEditor(cb);

		JTextField tf = new JTextField();
		cellEditors[STRING] = new DefaultCellEditor(tf);

		flg = NUM_EDITOR;

		cb.getAccessibleContext().setAccessibleDescription(" ");
		tf.getAccessibleContext().setAccessibleDescription(" ");
	}

	/**
	 * Has no combo list, so getComboList returns null for editors built this way.
	 */
	public CMISDefaultCellEditor() {
		super(new JTextField());
		cellEditors = new DefaultCellEditor[NUM_EDITOR];
		cellEditors[COMBO] = new DefaultCellEditor(new JComboBox());

		JCheckBox cb = new JCheckBox();
		cb.setHorizontalAlignment(JCheckBox.CENTER);
		cellEditors[BOOLEAN] = new DefaultCellEditor(cb);

		JTextField tf = new JTextField();
		cellEditors[STRING] = new DefaultCellEditor(tf);

		flg = NUM_EDITOR;

		cb.getAccessibleContext().setAccessibleDescription(" ");
		tf.getAccessibleContext().setAccessibleDescription(" ");
	}

	public JComboList getComboList() {
		return comboBox;
	}

	public Component getTableCellEditorComponent(
			JTable table, Object value, boolean isSelected,
			int row, int column) {
		// ComboString values are rewrapped from their text before being handed to the combo
		// editor.
		if (value instanceof ComboString) {
			flg = COMBO;
			ComboString tempCS = null;
			if (value == null) {
				tempCS = new ComboString("");
			}
			else {
				tempCS = new ComboString(value.toString());
			}
			return cellEditors[COMBO].getTableCellEditorComponent
					(table, tempCS, isSelected, row, column);
		}

		else if (value instanceof Boolean) {
			flg = BOOLEAN;
			return cellEditors[BOOLEAN].getTableCellEditorComponent
					(table, value, isSelected, row, column);
		}

		else if (value instanceof String) {
			flg = STRING;
			return cellEditors[STRING].getTableCellEditorComponent
					(table, value, isSelected, row, column);
		}

		// Values of any other type, including null, get no editor component.
		return null;
	}

	public Object getCellEditorValue() {

		switch (flg) {
			case COMBO:
				try {
					// If the combo returns something other than a ComboString, its text is wrapped
					// in a new ComboString.
					return (ComboString) cellEditors[COMBO].getCellEditorValue();
				}
				catch (ClassCastException cce) {
					return new ComboString((cellEditors[COMBO].getCellEditorValue()).toString());
				}
			case BOOLEAN:
				return cellEditors[flg].getCellEditorValue();

			case STRING:
				return cellEditors[flg].getCellEditorValue();
		}
		return null;
	}

	public Component getComponent() {
		return cellEditors[flg].getComponent();
	}

	public boolean stopCellEditing() {
		return cellEditors[flg].stopCellEditing();
	}

	public void cancelCellEditing() {
		cellEditors[flg].cancelCellEditing();
	}

	/**
	 * Ignores the event itself: any click count other than 9999 makes every event start editing.
	 */
	public boolean isCellEditable(EventObject anEvent) {
		if (getClickCountToStart() == DISABLED_CLICK_COUNT) {
			return false;
		}
		return true;
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return cellEditors[flg].shouldSelectCell(anEvent);
	}

	/**
	 * Attaches to the editor chosen by the last getTableCellEditorComponent call, so a listener
	 * added before that call goes to the previously chosen editor.
	 */
	public void addCellEditorListener(CellEditorListener l) {
		cellEditors[flg].addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		cellEditors[flg].removeCellEditorListener(l);
	}

	public void setClickCountToStart(int count) {
		// Resets the sentinel so the count goes to the combo editor instead of indexing past the
		// array.
		if (flg == NUM_EDITOR) {
			// may have failed to set flag, so set default
			flg = COMBO;
		}

		try {
			cellEditors[flg].setClickCountToStart(count);
		}
		catch (Exception e) {
			System.out.println("Exception setting click count for editor number: " + flg);
		}
	}

	public int getClickCountToStart() {
		// Also moves `flg` to COMBO, so isCellEditable, which calls this method, sets a usable
		// editor before the first edit.
		if (flg == NUM_EDITOR) {
			flg = COMBO; // Set to default, since flag may have failed being set
		}
		int result = 0;
		try {
			result = cellEditors[flg].getClickCountToStart();
		}
		catch (Exception e) {
			// Fill it in with a default value; no need to launch exception
			result = 1;
		}
		return (result);
	}
}
