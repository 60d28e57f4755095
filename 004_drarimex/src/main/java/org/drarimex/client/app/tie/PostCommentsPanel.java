/*
 * Shows an incident's post comments in a read-only, word-wrapping text area inside a scroll pane
 * with a titled border. setInformation fills the area from the panel's stored data, not from its
 * argument.
 */
package org.drarimex.client.app.tie;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.drarimex.common.tie.IncidentInfo;

public class PostCommentsPanel extends TIEPanel
{
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JScrollPane jScrollPaneComments = new JScrollPane();
  JTextArea jTxtAreaComments = new JTextArea();
  TitledBorder titledBorder1;

  private JLabel usedForAccessibility = new JLabel();

  public PostCommentsPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
  }

  public void setInformation(Object infoData)
  {
    // The argument is ignored. getData must already return an IncidentInfo with a non-null post
    // status, so setData has to be called before this method.
    jTxtAreaComments.setText(((IncidentInfo) getData()).getPostStatus().getPostComments());
  }

  public void updateInformation()
  {
  }

  public void destroy() {
    }

  private void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Post Comments");
    this.setLayout(gridBagLayout1);
    usedForAccessibility.setText("Post Comments");
    usedForAccessibility.setLabelFor(jTxtAreaComments);

    // The area is both disabled and non-editable, so the user can neither edit the text nor place
    // a caret in it.
    jTxtAreaComments.setEnabled(false);
    jTxtAreaComments.setToolTipText("");
    jTxtAreaComments.setEditable(false);
    jTxtAreaComments.setColumns(60);
    jTxtAreaComments.setLineWrap(true);
    jTxtAreaComments.setRows(10);
    jTxtAreaComments.setWrapStyleWord(true);
    jTxtAreaComments.getAccessibleContext().setAccessibleDescription("post comments here");
    this.setBorder(titledBorder1);
    // Weights of 0.9 with BOTH fill let the scroll pane grow into spare space in both directions.
    this.add(jScrollPaneComments, new GridBagConstraints(1, 1, 1, 2, 0.9, 0.9
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jScrollPaneComments.getViewport().add(jTxtAreaComments, null);
  }
}
