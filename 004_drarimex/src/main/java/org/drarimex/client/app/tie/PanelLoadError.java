/*
 * Shows a centered message label in place of a panel that failed to load. The default error text
 * is replaced when the String constructor is used. setInformation only stores the data, and the
 * other lifecycle methods do nothing.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PanelLoadError extends TIEPanel {
  JLabel messageLabel = new JLabel();

  public PanelLoadError() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PanelLoadError(String txt) {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Runs after jbInit, so the given text replaces the default even if jbInit threw.
    this.messageLabel.setText(txt);
  }


  private void jbInit() throws Exception {
    messageLabel.setToolTipText("");
    messageLabel.setText("Error Loading Panel...");
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setBounds(new Rectangle(118, 128, 154, 27));
    this.setLayout(new BorderLayout());
    this.add(messageLabel, BorderLayout.CENTER);
  }
public void setInformation(Object iIncidentInfo) {
  panelData = iIncidentInfo;

}

public void updateInformation() {
}

public void destroy() {

}

}
