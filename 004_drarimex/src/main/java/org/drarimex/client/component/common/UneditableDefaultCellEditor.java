package org.drarimex.client.component.common;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A text cell editor that never starts editing, so the cell stays read-only.
 */
public class UneditableDefaultCellEditor extends DefaultCellEditor
{
    public UneditableDefaultCellEditor()
    {
        super(new JTextField());
    }

    public boolean isCellEditable(EventObject anEvent)
    {
        return false;
    }
}
