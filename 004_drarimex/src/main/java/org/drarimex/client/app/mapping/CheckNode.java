package org.drarimex.client.app.mapping;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the layer tree that holds a Layer and a check box. Checking or unchecking a node shows
 * or hides its layer and every layer below it.
 */
public class CheckNode extends DefaultMutableTreeNode
{
    protected boolean isSelected;

    public CheckNode(Layer layer)
    {
        this(layer, true, false);
    }

    public CheckNode(Layer layer, boolean allowsChildren, boolean isSelected)
    {
        super(layer, allowsChildren);
        this.isSelected = isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
        if (userObject instanceof Layer)
        {
            ((Layer) userObject).setVisible(isSelected);
        }
        if (children != null)
        {
            Enumeration e = children.elements();
            while (e.hasMoreElements())
            {
                ((CheckNode) e.nextElement()).setSelected(isSelected);
            }
        }
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    /**
     * A layer holds sub-layers, so its node is a branch even while it has none; the tree then
     * keeps its hidden root open for the layers added to it.
     */
    public boolean isLeaf()
    {
        return !getAllowsChildren();
    }
}
