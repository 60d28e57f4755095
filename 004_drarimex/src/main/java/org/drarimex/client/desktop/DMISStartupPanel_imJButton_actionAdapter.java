package org.drarimex.client.desktop;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The panel action listener for the instant message button.
 */
class DMISStartupPanel_imJButton_actionAdapter implements ActionListener {
    
    DMISStartupPanel adaptee;
    /** Creates an adapter forwarding to the given panel. */
    DMISStartupPanel_imJButton_actionAdapter(DMISStartupPanel adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Same order as the other buttons: wait cursor, open the chat, close the startup dialog,
     * restore the cursor; an exception skips the last two.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
        adaptee.imJButton_actionPerformed(e);
        //close the startup dialog
        adaptee.dmisStartupJDialog.dispose();
        adaptee.setCursor(Cursor.getDefaultCursor());
    }
}
