/*
 * Lays out an OK button and a Cancel button side by side in a FlowLayout. The constructor builds
 * them through jbInit and prints any exception instead of throwing it. Both buttons are private
 * fields, so callers use the panel only as a whole.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SNROKCancelButtonPanel extends JPanel
{
  private FlowLayout flowLayout1 = new FlowLayout();
  private JButton jBtnOK = new JButton();
  private JButton jBtnCancel = new JButton();

  public SNROKCancelButtonPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

//  Component initialization
  void jbInit() throws Exception
  {
    // Only the OK button gets a fixed preferred size, 73 by 27; Cancel keeps the size its text
    // needs.
    jBtnOK.setPreferredSize(new Dimension(73,27));
    jBtnOK.setText("OK");
    this.setLayout(flowLayout1);
    // The action command is set explicitly, to the same "Cancel" as the text set on the next line.
    jBtnCancel.setActionCommand("Cancel");
    jBtnCancel.setText("Cancel");
    this.add(jBtnOK, null);
    this.add(jBtnCancel, null);

    //Set Accessible context
    jBtnOK.getAccessibleContext().setAccessibleName("tnOK button");
    jBtnOK.getAccessibleContext().setAccessibleDescription("tnOK button");
    jBtnCancel.getAccessibleContext().setAccessibleName("tnCancel button");
    jBtnCancel.getAccessibleContext().setAccessibleDescription("tnCancel button");

  }

}
