package org.drarimex.client.component.common;

/**
 * Base of the cell editors of this package: the listener handling of the JDK's AbstractCellEditor,
 * with no value of its own.
 */
public class AbstractCellEditor extends javax.swing.AbstractCellEditor
{
    public Object getCellEditorValue()
    {
        return null;
    }
}
