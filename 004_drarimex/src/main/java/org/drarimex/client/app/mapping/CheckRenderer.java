/*
 * Renders every row of the layer tree with this one panel, reset and refilled on each call, so any
 * state one row sets must be cleared before the next row is drawn.
 */
package org.drarimex.client.app.mapping;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a layer tree node as a check box followed by the layer's icon and name.
 */
public class CheckRenderer extends JPanel implements TreeCellRenderer
{
    protected JCheckBox check = new JCheckBox();
    protected JLabel label = new JLabel();

    public CheckRenderer()
    {
        setLayout(new BorderLayout());
        // The children are transparent so that the panel's own background, set per row, shows
        // behind them.
        check.setOpaque(false);
        label.setOpaque(false);
        add(check, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
        setOpaque(false);
    }

    public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // convertValueToText takes the node's text, which for a tree node is its user object's
        // toString.
        label.setText(tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus));
        // Cleared first, because the shared label would otherwise keep the icon of the row drawn
        // before it.
        label.setIcon(null);
        if (value instanceof CheckNode)
        {
            CheckNode node = (CheckNode) value;
            check.setSelected(node.isSelected());
            Object layer = node.getUserObject();
            if (layer instanceof Layer)
            {
                Image icon = ((Layer) layer).getIcon();
                if (icon != null)
                {
                    label.setIcon(new ImageIcon(icon));
                }
            }
        }
        label.setForeground(UIManager.getColor(isSelected ? "Tree.selectionForeground" : "Tree.textForeground"));
        setBackground(UIManager.getColor(isSelected ? "Tree.selectionBackground" : "Tree.textBackground"));
        // Opaque only while selected, so the selection colour is painted and unselected rows show
        // the tree behind them.
        setOpaque(isSelected);
        return this;
    }
}
