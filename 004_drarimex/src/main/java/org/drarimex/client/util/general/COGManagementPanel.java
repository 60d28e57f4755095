/*
 * Assembles the COG management screen. A split pane puts the tree selector on the left and a
 * content panel holding the view panel on the right, with a Save button row below. The tree
 * selector receives a reference to this panel, and setViewText writes text into the view panel's
 * editor pane.
 */
package org.drarimex.client.util.general;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.ByteArrayOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class COGManagementPanel extends JPanel
{
  /**
   * Fills row 1 of the outer grid bag layout and receives 90 percent of the extra vertical space.
   */
  JSplitPane jSplitPaneTreeContent = new JSplitPane();
  JPanel jPanelTitle = new JPanel();
  COGManagementTreeSelectorPanel tree = new COGManagementTreeSelectorPanel();
  COGManagementContentPanel content = new COGManagementContentPanel();
  JLabel jLblImage = new JLabel();
  JLabel jLabelTitle = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  /**
   * Holds the Save button. The button is created hidden, so this row shows nothing until something
   * makes it visible.
   */
  JPanel jPanelSave = new JPanel();
  JButton jButtonSave = new JButton();
  COGManagementNewCOGPanel newCogPanel = new COGManagementNewCOGPanel();
  COGManagementViewCOGPanel viewCogPanel = new COGManagementViewCOGPanel();

public COGManagementPanel()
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
/**
 * The components are created as fields, and this method only sets their appearance and layout.
 */
private void jbInit() throws Exception
{
    //put all the instantiations up there and put all frills here...
    
    setLayout(gridBagLayout2);
     ImageIcon image = new ImageIcon();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    ImageIcon imageIcon = new ImageIcon(new byte[500])
    {
    };
    jLblImage.setFont(new Font("Copperplate Gothic Bold", Font.BOLD, 55));
    jLblImage.setForeground(Color.blue);
    jLblImage.setHorizontalAlignment(SwingConstants.LEFT);
    jLblImage.setHorizontalTextPosition(SwingConstants.LEFT);
    // The icon is loaded from a relative path, so it resolves against the working directory. If
    // the file is missing, the label shows only its text.
    jLblImage.setIcon(new ImageIcon("images/desktop/cmisicon.gif"));
    jLblImage.setText("Disaster Management");
    jLabelTitle.setFont(new Font("Copperplate Gothic Light", Font.PLAIN, 24));
    jLabelTitle.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelTitle.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelTitle.setText("COG Management Tool");
    jPanelTitle.setLayout(gridBagLayout1);
    jButtonSave.setText("Save");
    jButtonSave.setVisible(false);
    jSplitPaneTreeContent.add(tree, JSplitPane.LEFT);
    
    jSplitPaneTreeContent.add(content, JSplitPane.RIGHT);

    // Passes this panel to the tree selector. setViewText is protected, so only this package and
    // subclasses can call it.
    tree.setParentPanel(this);
    // The view panel is what the right side of the split pane shows from the start.
    content.add(viewCogPanel);
    {
    	add(jSplitPaneTreeContent, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.9, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    	jPanelSave.add(jButtonSave);
    }
    jPanelTitle.add(jLabelTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
    jPanelTitle.add(jLblImage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
    // The save row takes weighty 0.1 against the split pane's 0.9, so extra height is split 1:9.
    // An ipady of 10 adds 10 pixels to the row's height.
    add(jPanelSave, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 10));
    // The divider is placed 300 pixels from the left edge, which fixes the tree's starting width.
    jSplitPaneTreeContent.setDividerLocation(300);
}


protected void setViewText(String text)
{
    // Replaces the whole text of the view panel's editor pane instead of appending to it.
    viewCogPanel.jEditorPaneView.setText(text);
}
}
