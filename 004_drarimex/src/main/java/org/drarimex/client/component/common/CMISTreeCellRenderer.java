/*
 * Lets a tree node's TreeIcon user object override the icon and font chosen by the default
 * renderer, unwrapping DefaultMutableTreeNode values to find it.
 */
package org.drarimex.client.component.common;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a tree node whose user object is a TreeIcon with that TreeIcon's icon and font.
 */
public class CMISTreeCellRenderer extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Called first so the default text, colours and leaf or folder icon are in place before
        // the TreeIcon overrides them.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Object userObject = (value instanceof DefaultMutableTreeNode)
            ? ((DefaultMutableTreeNode)value).getUserObject() : value;
        if (userObject instanceof TreeIcon)
        {
            TreeIcon treeIcon = (TreeIcon)userObject;
            if (treeIcon.icon != null)
                setIcon(treeIcon.icon);
            // One renderer component draws every row, so falling back to the tree's font keeps an
            // earlier node's font from carrying over.
            setFont(treeIcon.getFont() != null ? treeIcon.getFont() : tree.getFont());
        }
        return this;
    }
}
