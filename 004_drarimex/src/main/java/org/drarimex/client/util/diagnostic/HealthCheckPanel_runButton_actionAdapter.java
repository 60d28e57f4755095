/*
 * Forwards each click of the Run Health Check button to the panel's runButton_actionPerformed,
 * which runs and prints the report.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class HealthCheckPanel_runButton_actionAdapter implements java.awt.event.ActionListener {

    HealthCheckPanel adaptee;

    HealthCheckPanel_runButton_actionAdapter(HealthCheckPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.runButton_actionPerformed(e);
    }
}
