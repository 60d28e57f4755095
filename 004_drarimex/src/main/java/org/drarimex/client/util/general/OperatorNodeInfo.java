/*
 * Same pattern as NodeInfo for a CMISOperator: the superclass stores the operator's name and
 * allows no children, while getUserObject returns the operator and toString returns label, which a
 * JTree's default renderer shows. The TreeIcon constructor leaves the operator null and label
 * empty.
 */
package org.drarimex.client.util.general;

import javax.swing.tree.DefaultMutableTreeNode;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.component.common.TreeIcon;

public class OperatorNodeInfo extends DefaultMutableTreeNode
{
    String label = "";
    String page = "";
    CMISOperator moOperator = null;
    int order = 0;

    public OperatorNodeInfo( String psLabel, CMISOperator poOperator)
    {
    	super(poOperator.getName(), false);
        label = psLabel;
        moOperator = poOperator;
    }

    public OperatorNodeInfo(TreeIcon poIcon)
    {
        super(poIcon);
    }

    public String getLabel()
    {
        return label;
    }

    public Object getUserObject()
    {
        return moOperator;
    };

    public void setLabel(String psLabel)
    {
        label = psLabel;
    }
    public String toString(){return label;}


}
