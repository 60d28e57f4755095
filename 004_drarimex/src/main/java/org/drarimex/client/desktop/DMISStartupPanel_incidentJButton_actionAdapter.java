package org.drarimex.client.desktop;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The panel action listener for the incident button.
 */
class DMISStartupPanel_incidentJButton_actionAdapter implements ActionListener {
    
    DMISStartupPanel adaptee;
    /** Creates an adapter forwarding to the given panel. */
    DMISStartupPanel_incidentJButton_actionAdapter(DMISStartupPanel adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * The startup dialog is disposed only after the incident window is open; if opening throws,
     * the dialog stays and the wait cursor is not reset.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
        adaptee.incidentJButton_actionPerformed(e);
        //close the startup dialog
        adaptee.dmisStartupJDialog.dispose();
        adaptee.setCursor(Cursor.getDefaultCursor());
    }
}
