/*
 * A one-line status label inside a lowered bevel border, stretched across the full width of the
 * panel. setText puts a space in front of the text and repaints at once, so updates appear without
 * waiting for the normal repaint cycle.
 */
package org.drarimex.client.app.htmlviewer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel
{
  private JLabel label = new JLabel(" Ready");

  public StatusBar()
  {
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.EAST;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.insets = new Insets(0,2,0,2);

    gridbag.setConstraints(label, c);
    this.setLayout(gridbag);
    this.add(label);

    setBorder(BorderFactory.createLoweredBevelBorder());
  }

  public void setText(String text)
  {
	  // The leading space matches the indent of the initial " Ready".
	  label.setText( " " + text );
    label.paintImmediately( label.getBounds() );
  }
}
