package org.drarimex.client.app.mapping;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

/**
 * The layer tree's editor. The tree's mouse listener toggles the check boxes itself, so no cell
 * is ever edited in place.
 */
public class CheckBoxEditor extends AbstractCellEditor implements TreeCellEditor
{
    private CheckRenderer renderer = new CheckRenderer();
    private Object value;

    public boolean isCellEditable(EventObject event)
    {
        return false;
    }

    public Object getCellEditorValue()
    {
        return value;
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row)
    {
        this.value = value;
        return renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
    }
}
