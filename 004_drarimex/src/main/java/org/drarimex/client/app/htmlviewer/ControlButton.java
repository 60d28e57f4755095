/*
 * A flat JButton with no border or focus ring, its text centred below the icon.
 */
package org.drarimex.client.app.htmlviewer;

import javax.swing.JButton;

public class ControlButton extends JButton {
  public ControlButton() {
    super();
    setBorderPainted(false);
    setFocusPainted(false);
    setHorizontalTextPosition(CENTER);
    setVerticalTextPosition(BOTTOM);
  }
}
