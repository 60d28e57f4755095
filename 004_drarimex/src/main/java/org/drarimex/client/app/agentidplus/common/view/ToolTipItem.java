package org.drarimex.client.app.agentidplus.common.view;

import java.io.Serializable;

/**
 *  This class provides a simple way to assign tool tip text to individual items
 *  within a JList component.  ToolTipJList takes advantage of this feature.
 *
 */

public class ToolTipItem implements Serializable {

    public String obj = "";
    public String toolTipText = "";

    /**
     * The display text and the tool tip are stored as given; neither is checked for null.
     */
    public ToolTipItem(String obj, String toolTip) {
        this.obj = obj;
        this.toolTipText = toolTip;
    }

    /**
     * ToolTipJList reads this for the item under the mouse.
     */
    public String getToolTipText() {
        return this.toolTipText;
    }

    /**
     * JList's default renderer shows toString(), so obj is the visible label of the item.
     */
    public String toString() {
        return this.obj;
    }
}
