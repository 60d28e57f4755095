package org.drarimex.client.app.mapping;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

/**
 * The layer tree's editor. The tree's mouse listener toggles the check boxes itself, so a cell is
 * only edited in place by the Rename menu: it hands its ActionEvent in first, then the tree's
 * startEditingAtPath asks with none. The edited text becomes the layer's name.
 */
public class CheckBoxEditor extends AbstractCellEditor implements TreeCellEditor
{
    private JTextField nameField = new JTextField();
    private Object value;
    private boolean mbRename;

    public CheckBoxEditor()
    {
        nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public boolean isCellEditable(EventObject event)
    {
        if (event instanceof ActionEvent)
        {
            mbRename = true;
            return true;
        }
        boolean lbEdit = mbRename && event == null;
        mbRename = false;
        return lbEdit;
    }

    public Object getCellEditorValue()
    {
        Object layer = ((CheckNode) value).getUserObject();
        ((Layer) layer).setName(nameField.getText());
        return layer;
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row)
    {
        this.value = value;
        nameField.setText(((Layer) ((CheckNode) value).getUserObject()).getName());
        return nameField;
    }
}
