/*
 * Tree renderer that draws the root row without an icon.
 */
package org.drarimex.client.app.weather;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/** This is the node renderer for the Key and Map tabs
 *
 */
public class WeatherDefaultTreeCellRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
        // The superclass returns this renderer already configured for the row, including its icon,
        // so the cast holds and non-root rows get their icon back after the root row cleared it.
        WeatherDefaultTreeCellRenderer genericRenderer = (WeatherDefaultTreeCellRenderer)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

       DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) value;

        if(currentNode.isRoot())
        {
            genericRenderer.setIcon(null);
        }//end if

       return genericRenderer;	  
	}
}
