/*
 * Lists the XML files in the config directory and passes the chosen file name to the shared
 * display panel, which rebuilds its view for that file. The list allows a single selection, and
 * each settled selection loads the file once.
 */
package org.drarimex.client.util.configtool;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConfigFileListPanel extends JPanel {

  JList mFileJList = null;
  ConfigFileDisplayPanel mDisplayPanel = null;

  public ConfigFileListPanel(ConfigFileDisplayPanel dp) {
    mDisplayPanel = dp;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add (new JLabel ("Choose a Configuration File"));
    initConfigFileList();
  }

  public void initConfigFileList() {
    // The path is relative to the working directory, so the tool must be started from the folder
    // holding config. list returns null when that directory is missing or unreadable.
    String[] xmlFileNames =
      new File("./config/").list(new XMLFileFilter());
    if (xmlFileNames == null) {
      // An empty array keeps the JList valid and simply shows no entries.
      xmlFileNames = new String[0];
    }

    mFileJList = new JList(xmlFileNames);

    JLabel fileListLabel = new JLabel();
    fileListLabel.setText(" ");
    fileListLabel.setLabelFor(mFileJList);
    mFileJList.getAccessibleContext().
    setAccessibleDescription("configuration file list");
    mFileJList.getAccessibleContext().
    setAccessibleName("configuration file list");

    mFileJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mFileJList.addListSelectionListener(new ConfigFileSelectionListener());
    JScrollPane fileVLP = new JScrollPane(mFileJList);
    add (fileVLP);
  }

  private class XMLFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
      return name.endsWith(".xml");
    }
  }

  private class ConfigFileSelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
      // Skips the events fired while a selection is still adjusting, and the -1 index seen when
      // the selection is cleared.
      if ((mFileJList.getSelectedIndex() > -1) && (!e.getValueIsAdjusting())) {
        mDisplayPanel.displayConfigFile(
            mFileJList.getSelectedValue().toString());
      }
    }
  }

}
