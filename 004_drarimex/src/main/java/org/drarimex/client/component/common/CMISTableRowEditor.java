/*
 * Implements TableCellEditor by passing each call to a current editor chosen per row from a
 * row-to-editor table. The current editor is switched in getTableCellEditorComponent, and for
 * mouse events in isCellEditable and shouldSelectCell, using the clicked row. Every other call
 * goes to whichever editor was chosen last, so results depend on the order in which the JTable
 * makes these calls.
 */
package org.drarimex.client.component.common;

import java.awt.Component;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * A column editor that uses its own editor for each row: the editor added for a row, else a plain
 * text field editor.
 */
public class CMISTableRowEditor implements TableCellEditor
{
    protected Hashtable editors = new Hashtable();
    /**
     * The delegate chosen by the latest selectEditor call; it starts as the default editor.
     */
    protected TableCellEditor editor;
    protected TableCellEditor defaultEditor;
    protected JTable table;

    public CMISTableRowEditor(JTable table)
    {
        this.table = table;
        defaultEditor = new DefaultCellEditor(new JTextField());
        editor = defaultEditor;
    }

    public void add(int row, TableCellEditor rowEditor)
    {
        // A second add for the same row replaces the earlier editor; keys are matched against the
        // view row indices that JTable passes and rowAtPoint returns.
        editors.put(new Integer(row), rowEditor);
    }

    public TableCellEditor getDefaultEditor()
    {
        return defaultEditor;
    }

    protected void selectEditor(int row)
    {
        // A row with no entry, including -1, falls back to the plain text field editor.
        editor = (TableCellEditor)editors.get(new Integer(row));
        if (editor == null)
            editor = defaultEditor;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        selectEditor(row);
        return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public Object getCellEditorValue()
    {
        return editor.getCellEditorValue();
    }

    public boolean stopCellEditing()
    {
        return editor.stopCellEditing();
    }

    public void cancelCellEditing()
    {
        editor.cancelCellEditing();
    }

    public boolean isCellEditable(EventObject anEvent)
    {
        // A click outside any row gives rowAtPoint -1 and selects the default editor.
        if (anEvent instanceof java.awt.event.MouseEvent)
            selectEditor(table.rowAtPoint(((java.awt.event.MouseEvent)anEvent).getPoint()));
        return editor.isCellEditable(anEvent);
    }

    public void addCellEditorListener(CellEditorListener l)
    {
        // Listeners register only on the current editor, so a listener added before a switch stays
        // with the old delegate.
        editor.addCellEditorListener(l);
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
        editor.removeCellEditorListener(l);
    }

    public boolean shouldSelectCell(EventObject anEvent)
    {
        if (anEvent instanceof java.awt.event.MouseEvent)
            selectEditor(table.rowAtPoint(((java.awt.event.MouseEvent)anEvent).getPoint()));
        return editor.shouldSelectCell(anEvent);
    }
}
