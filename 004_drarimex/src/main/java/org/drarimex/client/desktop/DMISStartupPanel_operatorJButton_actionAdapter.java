package org.drarimex.client.desktop;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The panel action listener for the operator profile button.
 */
class DMISStartupPanel_operatorJButton_actionAdapter implements ActionListener {
    
    DMISStartupPanel adaptee;
    /** Creates an adapter forwarding to the given panel. */
    DMISStartupPanel_operatorJButton_actionAdapter(DMISStartupPanel adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * The operator window is shown or created first, then the dialog closes; if that step throws,
     * the dialog and the wait cursor both remain.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
        adaptee.operatorJButton_actionPerformed(e);
        //close the startup dialog
        adaptee.dmisStartupJDialog.dispose();
        adaptee.setCursor(Cursor.getDefaultCursor());
    }
}
