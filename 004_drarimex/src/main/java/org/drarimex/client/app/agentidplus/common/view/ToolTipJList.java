package org.drarimex.client.app.agentidplus.common.view;

import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 *    This class extends JList and overrides JComponents getToolTipText() method to
 *    allow the JList to display a specific tool tip when the mouse hovers
 *    over one of the JList elements.
 *
 */

public class ToolTipJList extends JList {

    /**
     * Every element in the model must be a ToolTipItem, or the cast throws ClassCastException
     * while hovering.
     */
    public String getToolTipText(MouseEvent evt) {

        // Find the list element under the mouse position.
        int index = locationToIndex(evt.getPoint());

        // locationToIndex gives -1 for an empty list. Returning null means no tool tip is shown.
        if (0 <= index) {
            return ((ToolTipItem) getModel().getElementAt(index)).getToolTipText();
        } else {
            return null;
        }
    }

    public ToolTipJList() {
        super();
    }

    public ToolTipJList(ToolTipItem[] items) {
        super(items);
    }

}
