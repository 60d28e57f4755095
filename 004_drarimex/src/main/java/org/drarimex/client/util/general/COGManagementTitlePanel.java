package org.drarimex.client.util.general;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The title across the top of the COG management tool: the DMIS icon with the product line and
 * the tool's name below it.
 */
public class COGManagementTitlePanel extends JPanel
{
  JLabel jLblImage = new JLabel();
  JLabel jLabel1 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public COGManagementTitlePanel()
  {
    this.setLayout(gridBagLayout1);
    jLblImage.setFont(new Font("Copperplate Gothic Bold", 1, 55));
    jLblImage.setForeground(Color.blue);
    jLblImage.setHorizontalAlignment(SwingConstants.LEFT);
    jLblImage.setHorizontalTextPosition(SwingConstants.LEFT);
    jLblImage.setIcon(new ImageIcon("images/desktop/cmisicon.gif"));
    jLblImage.setText("Disaster Management");
    jLabel1.setFont(new Font("Copperplate Gothic Light", 0, 24));
    jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel1.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabel1.setText("COG Management Tool");
    this.add(jLblImage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
}
