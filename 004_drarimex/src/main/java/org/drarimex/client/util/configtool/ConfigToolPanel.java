/*
 * Puts the file list and the file display side by side in a horizontal split pane.
 */
package org.drarimex.client.util.configtool;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ConfigToolPanel extends JPanel {

  /**
   * Created first because the list panel below takes it in its constructor as the target for file
   * choices.
   */
  ConfigFileDisplayPanel mDisplayPanel = new ConfigFileDisplayPanel();
  ConfigFileListPanel mListPanel = new ConfigFileListPanel(mDisplayPanel);

  public ConfigToolPanel() {

    setLayout(new GridLayout());
    JSplitPane leftRightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                             mListPanel,
                                             mDisplayPanel);

    // set the divider a quarter of the screen width over
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Example: on a 1280-pixel-wide screen the divider sits at 320 + 20 = 340 pixels.
    leftRightSplitPane.setDividerLocation((d.width/4) + 20);

    add(leftRightSplitPane);
  }
}
