/*
 * Lays out a fixed two-line title with a GridBagLayout. The first line is a large, bold, blue
 * label that carries both the icon and the product text. Below it sits a smaller, lighter label
 * with the tool's name. Both labels sit at the west of their cells with no fill, so the panel
 * takes their preferred size.
 */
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
  JLabel jLabelTitle = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public COGManagementTitlePanel()
  {
    this.setLayout(gridBagLayout1);
    // If this font family is not installed, Java substitutes a default family at the same style
    // and size.
    jLblImage.setFont(new Font("Copperplate Gothic Bold", Font.BOLD, 55));
    jLblImage.setForeground(Color.blue);
    jLblImage.setHorizontalAlignment(SwingConstants.LEFT);
    // A text position of LEFT places the text to the left of the icon.
    jLblImage.setHorizontalTextPosition(SwingConstants.LEFT);
    // The path is relative, so it is resolved against the working directory; if the file is not
    // found, the label shows its text without an icon.
    jLblImage.setIcon(new ImageIcon("images/desktop/cmisicon.gif"));
    jLblImage.setText("Disaster Management");
    jLabelTitle.setFont(new Font("Copperplate Gothic Light", Font.PLAIN, 24));
    jLabelTitle.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelTitle.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelTitle.setText("COG Management Tool");
    this.add(jLblImage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(jLabelTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
}
