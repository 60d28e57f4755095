package org.drarimex.client.util.general;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The right side of the COG management screen: it holds the view panel of the selected COG or
 * operator, which fills it.
 */
public class COGManagementContentPanel extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();

  public COGManagementContentPanel()
  {
    this.setLayout(borderLayout1);
  }
}
