/*
 * Combo box that serves as its own editor component for table and tree cells. Each selection
 * action ends the edit by sending editingStopped to the CellEditorListeners held in this editor's
 * own EventListenerList, so a single pick commits the value. getCellEditorValue then supplies the
 * selected item's text. The two get...EditorComponent methods preselect the cell's current value
 * as a string and return the combo itself.
 */
package org.drarimex.client.component.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

public class JComboBoxCellEditor extends JComboBox implements TableCellEditor, TreeCellEditor
{
	private EventListenerList listenerList = new EventListenerList();
	/**
	 * A single event sourced from this editor is reused for every notification.
	 */
	private ChangeEvent changeEvent = new ChangeEvent(this);

	public JComboBoxCellEditor(Object[] items)
	{
		super(items);
		initializeJComboBox();
	}

	public JComboBoxCellEditor(Vector items)
	{
		super(items);
		initializeJComboBox();
	}

	// perform common Constructor initialization
	private void initializeJComboBox()
	{
		// assign a handler that notifies any registered CellEditorListeners
		// when the user selects a different Item
		this.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				fireEditingStopped();
			}
		});
	}

	private void fireEditingStopped()
	{
		// notify all the listeners that this edit is done
		Object[] listeners = listenerList.getListenerList();
		// getListenerList alternates class keys and listeners. The instanceof test skips the class
		// entries and reaches each registered listener once.
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] instanceof CellEditorListener)
			{
				((CellEditorListener)listeners[i]).editingStopped(changeEvent);
			}
		}
	}

	// TableCellEditor methods
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// The value is matched by its string form, so the items should be strings equal to the
		// cells' text.
		this.setSelectedItem(value != null ? value.toString() : null);
		return (this);
	}

	// TreeCellEditor methods
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
	{
		this.setSelectedItem(value.toString());
		return (this);
	}

	// CellEditor methods
	public void cancelCellEditing()
	{
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++)
		{
			// This matches on the class key and notifies the listener stored in the next slot.
			if (listeners[i] == CellEditorListener.class)
			{
				((CellEditorListener)listeners[i + 1]).editingCanceled(changeEvent);
			}
		}
	}

	public boolean stopCellEditing()
	{
		fireEditingStopped();
		// Listeners are notified first, and the edit is always reported as stopped.
		return true;
	}

	public Object getCellEditorValue()
	{
		String value = "";

		// use the selected Item's text; if nothing is selected fall back
		// to the first Item, and if there are none return an empty String
		Object selected = this.getSelectedItem();
		String item = selected != null ? selected.toString() : null;

		// With nothing selected and items "a" and "b", the result is "a". An empty combo gives "".
		if (item != null)
		{
			value = item;
		}
		else
		{
			if (this.getItemCount() > 0)
			{
				value = this.getItemAt(0).toString();
			}
		}
		return (value);
	}

	public boolean shouldSelectCell(EventObject eventObject)
	{
		return true;
	}

	public boolean isCellEditable(EventObject eventObject)
	{
		// Any event, including a single click, starts editing.
		return true;
	}

	public void addCellEditorListener(CellEditorListener listener)
	{
		listenerList.add(CellEditorListener.class, listener);
	}

	public void removeCellEditorListener(CellEditorListener listener)
	{
		listenerList.remove(CellEditorListener.class, listener);
	}
}
