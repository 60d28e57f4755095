/*
 * Tree node wrapping a COGProfile: the superclass stores the profile's name, but getUserObject
 * returns the profile and toString returns label, the text a JTree's default renderer shows. The
 * TreeIcon constructor leaves the profile null and label empty.
 */
package org.drarimex.client.util.general;

import javax.swing.tree.DefaultMutableTreeNode;

import org.drarimex.common.service.admin.COGProfile;
import org.drarimex.client.component.common.TreeIcon;

public class NodeInfo extends DefaultMutableTreeNode
{
    String label = "";
    String page = "";
    COGProfile moCog = null;
    int order = 0;

    public NodeInfo( String psLabel, COGProfile poCog)
    {
    	super(poCog.getName(), false);
        label = psLabel;
        moCog = poCog;
    }

    public NodeInfo(TreeIcon poIcon)
    {
        super(poIcon);
    }

    public String getLabel()
    {
        return label;
    }

    public Object getUserObject()
    {
        return moCog;
    };

    public void setLabel(String psLabel)
    {
        label = psLabel;
    }
    public String toString(){return label;}
}
