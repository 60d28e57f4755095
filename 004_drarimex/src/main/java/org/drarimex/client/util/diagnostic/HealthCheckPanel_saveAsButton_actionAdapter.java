/*
 * Forwards each click of the Save Transcript button to the panel's saveAsButton_actionPerformed,
 * which writes the console to a file.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class HealthCheckPanel_saveAsButton_actionAdapter implements java.awt.event.ActionListener {

    HealthCheckPanel adaptee;

    HealthCheckPanel_saveAsButton_actionAdapter(HealthCheckPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.saveAsButton_actionPerformed(e);
    }
}
