package org.drarimex.client.desktop;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The panel action listener for the alert button.
 */
class DMISStartupPanel_alertJButton_actionAdapter implements ActionListener {
   
    DMISStartupPanel adaptee;
    /** Creates an adapter forwarding to the given panel. */
    DMISStartupPanel_alertJButton_actionAdapter(DMISStartupPanel adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Shows a wait cursor during the alert action, then closes the startup dialog; if the action
     * throws, the dialog and cursor stay as they are.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
        adaptee.alertJButton_actionPerformed(e);
        //close the startup dialog
        adaptee.dmisStartupJDialog.dispose();
        adaptee.setCursor(Cursor.getDefaultCursor());
    }
}
