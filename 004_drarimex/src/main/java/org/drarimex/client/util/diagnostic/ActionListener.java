/*
 * Forwards action events to the file explorer panel's refresh handler.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

/**
 * Inside this package the simple name means this class, so the interface is written fully
 * qualified.
 */
class ActionListener implements java.awt.event.ActionListener {
  FileExplorerPanel adaptee;

  ActionListener(FileExplorerPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.refreshButton_actionPerformed(e);
  }
}
